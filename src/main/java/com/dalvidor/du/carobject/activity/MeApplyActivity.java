/*
 * Reuses BaoXiaoActivity's tabbed screen for leave requests by supplying its own three fragments
 * and its own badge count.
 */
package com.dalvidor.du.carobject.activity;

import android.support.v4.app.Fragment;

import com.dalvidor.du.carobject.activity.baoxiao.BaoXiaoActivity;
import com.dalvidor.du.carobject.bean.NoticeSizeBean;
import com.dalvidor.du.carobject.fragment.apply.ChaoSongFragment;
import com.dalvidor.du.carobject.fragment.apply.ShenPiFragment;
import com.dalvidor.du.carobject.fragment.apply.ShenqingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 请假: 我的申请 / 我的审批 / 我的抄送 三页, 与报销的 BaoXiaoActivity 同一界面; 我的审批一栏的角标为待我审批的请假数.
 */
public class MeApplyActivity extends BaoXiaoActivity {

    @Override
    protected List<Fragment> getData() {
        // Each call builds a fresh list with new fragment instances.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new ShenqingFragment());
        list.add(new ShenPiFragment());
        list.add(new ChaoSongFragment());
        return list;
    }

    @Override
    protected int awaitingSize(NoticeSizeBean.DataBean dataBean) {
        return dataBean.getLeavesSize();
    }
}
