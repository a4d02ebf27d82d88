/*
 * List adapter over the caller's department list: each row shows the department name and its
 * headcount followed by "人", reusing rows through a Holder stored as the view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.DepartmentManagerBean;

import java.util.List;

/**
 * 部门管理列表: 每行是部门名称和部门人数
 */
public class DepartmentManagerAdapter extends BaseAdapter {

    List<DepartmentManagerBean.DataBean> dataBean;
    Context context;

    public DepartmentManagerAdapter(Context mContext, List<DepartmentManagerBean.DataBean> data) {
        context = mContext;
        // The list is stored as given, so the caller can change it in place and then call
        // notifyDataSetChanged.
        dataBean = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null: unlike the notice and feedback adapters, this one has no null
        // check.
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
        if (convertView == null) {
            holder = new Holder();
            // Uses the same item_org row layout as JobManagerAdapter.
            convertView = View.inflate(context, R.layout.item_org, null);
            holder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            holder.tv_org_count = (TextView) convertView.findViewById(R.id.tv_org_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DepartmentManagerBean.DataBean bean = dataBean.get(position);
        holder.tv_org_name.setText(bean.getDeptname());
        // Concatenation turns a count of 12 into "12人".
        holder.tv_org_count.setText(bean.getCount() + "人");
        return convertView;
    }

    class Holder {
        TextView tv_org_name, tv_org_count;
    }
}
