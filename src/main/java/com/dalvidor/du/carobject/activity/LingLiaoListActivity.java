package com.dalvidor.du.carobject.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalvidor.du.carobject.activity.performance.PerformanceLingLiaoListActivity;
import com.dalvidor.du.carobject.bean.MainLineListBean;
import com.dalvidor.du.carobject.bean.PerformanceBean;

import java.io.Serializable;

/**
 * 领料单 of a car order opened from the line list: the same screen as
 * PerformanceLingLiaoListActivity, which reads the order as a PerformanceBean.DataBean, so the
 * MainLineListBean.DataBean under "POSTION" is handed on in that form (tid is the car order id).
 */
public class LingLiaoListActivity extends PerformanceLingLiaoListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        toOrder(this);
        super.onCreate(savedInstanceState);
    }

    static void toOrder(Activity activity) {
        Serializable extra = activity.getIntent().getSerializableExtra("POSTION");
        if (extra instanceof MainLineListBean.DataBean) {
            MainLineListBean.DataBean line = (MainLineListBean.DataBean) extra;
            PerformanceBean.DataBean order = new PerformanceBean.DataBean();
            order.setCarorderid(line.getTid());
            order.setCar_number(line.getCar_number());
            order.setNickname(line.getNickname());
            order.setCreateDate(line.getCreateDate());
            order.setMux(line.getMux());
            order.setStatus(line.getStatus());
            activity.getIntent().putExtra("POSTION", order);
        }
    }
}
