package com.dalvidor.du.carobject.activity.baoxiao;

import com.dalvidor.du.carobject.activity.ChaoSongDetailActivity;
import com.dalvidor.du.carobject.config.Contants;

/**
 * 抄送详情: 抄送给我的报销申请("expenseid")的详情页, 只看不操作; 界面同请假的 ChaoSongDetailActivity.
 */
public class BaoXiaoChaoSongDetailActivity extends ChaoSongDetailActivity {

    @Override
    protected String pageUrl() {
        return Contants.APPLY_DETAILS_EXPENSE + "?expenseid=" + getIntent().getStringExtra("expenseid");
    }
}
