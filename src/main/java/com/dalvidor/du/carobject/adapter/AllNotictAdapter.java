/*
 * Adapter for notice lists: it holds the caller's list of notice beans and fills one recycled row
 * per entry with title, publisher, time and a read marker. getCount treats a null list as empty,
 * and rows are reused through a Holder kept as the view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.AllNoticeBean;

import java.util.List;

/**
 * 公告列表 (全部/未读/已读 三个页共用): 每行显示标题, 发布人, 时间和已读/未读.
 */
public class AllNotictAdapter extends BaseAdapter {

    Context context;
    List<AllNoticeBean.DataBean> data;

    public AllNotictAdapter(Context context, List<AllNoticeBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the view can be attached before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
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
            convertView = View.inflate(context, R.layout.item_all_notice, null);
            holder.tv_notice_title = (TextView) convertView.findViewById(R.id.tv_notice_title);
            holder.tv_notice_name = (TextView) convertView.findViewById(R.id.tv_notice_name);
            holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
            holder.tv_notice_read = (TextView) convertView.findViewById(R.id.tv_notice_read);
            convertView.setTag(holder);
        } else {
            // Reused rows skip both inflation and the findViewById lookups.
            holder = (Holder) convertView.getTag();
        }
        AllNoticeBean.DataBean bean = data.get(position);
        holder.tv_notice_title.setText(bean.getTitle());
        holder.tv_notice_name.setText(bean.getNickname());
        holder.tv_notice_time.setText(bean.getCreateDate());
        // Only isread "1" counts as read; any other value, null included, shows 未读.
        if ("1".equals(bean.getIsread())) {
            holder.tv_notice_read.setText("已读");
            // Text and colour are set in both branches, so a recycled row never keeps the previous
            // notice's marker or colour.
            holder.tv_notice_read.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.tv_notice_read.setText("未读");
            holder.tv_notice_read.setTextColor(Color.parseColor("#F4333C"));
        }
        return convertView;
    }

    class Holder {
        TextView tv_notice_title, tv_notice_name, tv_notice_time, tv_notice_read;
    }
}
