/*
 * Adapter for the feedback list: it keeps the caller's list and fills one recycled row per entry
 * with title, content, submitter, time and reply count. The five text views are found once per row
 * and kept in a Holder set as the view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.FeedBackBean;

import java.util.List;

/**
 * 反馈列表: 每行显示标题, 内容, 反馈人, 时间和回复数.
 */
public class FeedBackAdapter extends BaseAdapter {

    Context context;
    List<FeedBackBean.DataBean> dataBean;

    public FeedBackAdapter(Context context, List<FeedBackBean.DataBean> dataBean) {
        this.context = context;
        // Stored without copying, so rows follow the caller's changes to this list once
        // notifyDataSetChanged is called.
        this.dataBean = dataBean;
    }

    @Override
    public int getCount() {
        // 列表还没有返回时为 null
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can read its fields.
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
            // Each row is inflated without a parent and kept for reuse.
            convertView = View.inflate(context, R.layout.item_feed_back, null);
            holder.tv_feed_title = (TextView) convertView.findViewById(R.id.tv_feed_title);
            holder.tv_feed_content = (TextView) convertView.findViewById(R.id.tv_feed_content);
            holder.tv_feed_name = (TextView) convertView.findViewById(R.id.tv_feed_name);
            holder.tv_feed_time = (TextView) convertView.findViewById(R.id.tv_feed_time);
            holder.tv_feed_num = (TextView) convertView.findViewById(R.id.tv_feed_num);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row shows only the current entry.
        FeedBackBean.DataBean bean = dataBean.get(position);
        holder.tv_feed_title.setText(bean.getTitle());
        holder.tv_feed_content.setText(bean.getContent());
        holder.tv_feed_name.setText(bean.getNickname());
        holder.tv_feed_time.setText(bean.getCreateDate());
        holder.tv_feed_num.setText(bean.getNumcount());
        return convertView;
    }

    class Holder {
        TextView tv_feed_title, tv_feed_content, tv_feed_name, tv_feed_time, tv_feed_num;
    }
}
