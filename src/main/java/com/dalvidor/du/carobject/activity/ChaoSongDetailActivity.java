/*
 * Read-only variant of ApplyDetailActivity that retitles the screen to 抄送详情.
 */
package com.dalvidor.du.carobject.activity;

import android.widget.TextView;

import com.dalvidor.du.carobject.R;

/**
 * 抄送详情: 抄送给我的请假申请("leaveid")的详情页, 只看不操作: 没有 stateId, 撤回和抄送不显示.
 */
public class ChaoSongDetailActivity extends ApplyDetailActivity {

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_name)).setText("抄送详情");
    }

    /**
     * The empty override keeps ApplyDetailActivity's own initData from running for this screen.
     */
    @Override
    protected void initData() {

    }
}
