/*
 * Lists roles by name for picking, sharing the item_pick_list row layout with the department
 * picker and binding only the role name.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.JobManagerBean;

import java.util.List;

/**
 * 选择职务的列表: 每行只有职务名称
 */
public class ZhiWuListAdapter extends BaseAdapter {

    List<JobManagerBean.DataBean> dataBean;
    Context context;

    public ZhiWuListAdapter(Context mContext, List<JobManagerBean.DataBean> data) {
        context = mContext;
        dataBean = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called on it with no guard.
        return dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // New rows are inflated and their text view is cached in the tag, and recycled rows reuse
        // it. Each bind overwrites the name, so no earlier role's text remains.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_pick_list, null);
            holder.tv_pick_name = (TextView) convertView.findViewById(R.id.tv_pick_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_pick_name.setText(dataBean.get(position).getRolename());
        return convertView;
    }

    class Holder {
        TextView tv_pick_name;
    }
}
