package com.dalvidor.du.carobject.activity;

import android.os.Bundle;

import com.dalvidor.du.carobject.activity.performance.PerformanceXiangQingActivity;

/**
 * 车单详情 opened from the line list: the same screen as PerformanceXiangQingActivity, with the
 * MainLineListBean.DataBean under "POSTION" handed on as a PerformanceBean.DataBean.
 */
public class XingQingActivity extends PerformanceXiangQingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LingLiaoListActivity.toOrder(this);
        super.onCreate(savedInstanceState);
    }
}
