/*
 * Shows the employees of one role with SerchAdapter's row layout and binding; it adds no behaviour
 * and only passes the list up.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;

import com.dalvidor.du.carobject.bean.WorkerManagerBean;

import java.util.List;

/**
 * 某职务的员工列表: 行的样子与员工搜索结果相同
 */
public class WorkerManagerAdapter extends SerchAdapter {

    public WorkerManagerAdapter(Context mContext, List<WorkerManagerBean.DataBean> data) {
        super(mContext, data);
    }
}
