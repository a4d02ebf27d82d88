/*
 * Read-only variant of BaoXiaoApplyDetailActivity that retitles the screen to 抄送详情.
 */
package com.dalvidor.du.carobject.activity.baoxiao;

import android.widget.TextView;

import com.dalvidor.du.carobject.R;

/**
 * 抄送详情: 抄送给我的报销申请("expenseid")的详情页, 只看不操作: 没有 stateId, 撤回和抄送不显示.
 */
public class BaoXiaoChaoSongDetailActivity extends BaoXiaoApplyDetailActivity {

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_name)).setText("抄送详情");
    }

    /**
     * The empty body means the parent's initData does not run for this screen.
     */
    @Override
    protected void initData() {

    }
}
