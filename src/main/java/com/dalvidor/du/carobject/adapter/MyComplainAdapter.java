/*
 * Feeds a ListView with one item_my_complain row per MyComplainBean.DataBean. The adapter keeps
 * the constructor's list by reference, so getCount, getItem and getView always read the caller's
 * current contents. getView reuses rows through a Holder kept as the view tag, then turns the
 * bean's string codes into a complaint label, a clock-in or clock-out side, and a coloured status
 * badge.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.MyComplainBean;

import java.util.List;

public class MyComplainAdapter extends BaseAdapter {

    List<MyComplainBean.DataBean> dataBean;
    Context context;

    public MyComplainAdapter(Context context, List<MyComplainBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of calling size on
        // null.
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row is inflated and its six child views looked up only when the ListView has no row to
        // recycle; a recycled row gets its views back from the tag instead.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_my_complain, null);
            holder.tv_xiao_type = (TextView) convertView.findViewById(R.id.tv_xiao_type);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_ban_ci_time = (TextView) convertView.findViewById(R.id.tv_ban_ci_time);
            holder.tv_da_ka_time = (TextView) convertView.findViewById(R.id.tv_da_ka_time);
            holder.tv_shen_qing_time = (TextView) convertView.findViewById(R.id.tv_shen_qing_time);
            holder.tv_work_down = (TextView) convertView.findViewById(R.id.tv_work_down);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyComplainBean.DataBean bean = dataBean.get(position);
        // Type "0" is the clock-in side and reads punch_refer and workTime; any other type falls
        // to the clock-out side, which reads punch_refer_close and closeTime. For example, type
        // "1" with punch_refer_close "2" shows "消早退", "下班" and closeTime.
        if (bean.getType().equals("0")) {//上班申述
            if (bean.getPunch_refer().equals("0")) {
                holder.tv_xiao_type.setText("消缺卡");
            } else {
                holder.tv_xiao_type.setText("消迟到");
            }
            holder.tv_work_down.setText("上班");
            holder.tv_da_ka_time.setText(bean.getWorkTime());
        } else {
            if (bean.getPunch_refer_close().equals("0")) {
                holder.tv_xiao_type.setText("消缺卡");
            } else {
                holder.tv_xiao_type.setText("消早退");
            }
            holder.tv_work_down.setText("下班");
            holder.tv_da_ka_time.setText(bean.getCloseTime());
        }
        // Codes "1" and "2" share grey #999999 text on text_black and differ only in label, while
        // "0" uses blue #389CFF on text_grey.
        if (bean.getStatus().equals("1")) {
            holder.tv_state.setText("已同意");
            holder.tv_state.setTextColor(Color.parseColor("#999999"));
            holder.tv_state.setBackgroundResource(R.drawable.text_black);
        } else if (bean.getStatus().equals("0")) {
            holder.tv_state.setText("未处理");
            holder.tv_state.setTextColor(Color.parseColor("#389CFF"));
            holder.tv_state.setBackgroundResource(R.drawable.text_grey);
        } else if (bean.getStatus().equals("2")) {
            holder.tv_state.setText("已拒绝");
            holder.tv_state.setTextColor(Color.parseColor("#999999"));
            holder.tv_state.setBackgroundResource(R.drawable.text_black);
        }
        holder.tv_ban_ci_time.setText(bean.getPunch_time());
        holder.tv_shen_qing_time.setText(bean.getCreateDate());

        return convertView;
    }

    /**
     * Caches the row's child views so getView can refill them without searching the layout again.
     */
    class Holder {
        TextView tv_xiao_type;
        TextView tv_state;
        TextView tv_ban_ci_time;
        TextView tv_da_ka_time;
        TextView tv_shen_qing_time;
        TextView tv_work_down;
    }
}
