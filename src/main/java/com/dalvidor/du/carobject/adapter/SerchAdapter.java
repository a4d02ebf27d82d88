/*
 * Lists employees, one row each, binding nickname, job number, department plus role, and phone
 * from the bean at that position. The text views are held in a Holder cached on the recycled row.
 * The subclass for members of one role reuses this binding unchanged.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.SerchBean;

import java.util.List;

/**
 * 员工列表 (搜索结果): 每行是姓名, 工号, 部门和职务, 手机号
 */
public class SerchAdapter extends BaseAdapter {

    List<SerchBean.DataBean> dataBean;
    Context context;

    public SerchAdapter(Context mContext, List<SerchBean.DataBean> data) {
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
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_worker, null);
            holder.tv_worker_name = (TextView) convertView.findViewById(R.id.tv_worker_name);
            holder.tv_worker_num = (TextView) convertView.findViewById(R.id.tv_worker_num);
            holder.tv_worker_post = (TextView) convertView.findViewById(R.id.tv_worker_post);
            holder.tv_worker_phone = (TextView) convertView.findViewById(R.id.tv_worker_phone);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SerchBean.DataBean bean = dataBean.get(position);
        holder.tv_worker_name.setText(bean.getNickname());
        // The job-number label is a prefix on the username, e.g. username 1024 shows "工号：1024".
        holder.tv_worker_num.setText("工号：" + bean.getUsername());
        // Department and role are joined by one space, e.g. "Sales Manager"; a null part appears
        // as the text "null", because string concatenation turns null into that word.
        holder.tv_worker_post.setText(bean.getDep_name() + " " + bean.getRolename());
        holder.tv_worker_phone.setText(bean.getPhone());
        return convertView;
    }

    class Holder {
        TextView tv_worker_name, tv_worker_num, tv_worker_post, tv_worker_phone;
    }
}
