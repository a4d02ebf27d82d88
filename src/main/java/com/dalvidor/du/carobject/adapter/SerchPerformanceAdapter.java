/*
 * Lists performance records from PerformanceBean, one item_performance row each. A row shows the
 * car number, creation date, total money and a two-way status badge. Rows are reused through a
 * Holder kept as the view tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.PerformanceBean;

import java.util.List;

public class SerchPerformanceAdapter extends BaseAdapter {

    private List<PerformanceBean.DataBean> databean;
    Context context;

    public SerchPerformanceAdapter(Context mContext, List<PerformanceBean.DataBean> data) {
        this.databean = data;
        this.context = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are built.
        return databean == null ? 0 : databean.size();
    }

    @Override
    public Object getItem(int position) {
        return databean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row is inflated and its four views looked up only when the ListView has none to
        // recycle.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_performance, null);
            holder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PerformanceBean.DataBean bean = databean.get(position);
        holder.tv_car_num.setText(bean.getCar_number());
        holder.tv_data.setText(bean.getCreateDate());
        holder.tv_money.setText(bean.getTotalmoney());
        // Only status "0" means in progress, shown in blue #389CFF on text_grey. Every other value
        // falls to the grey "已完成" badge on text_black, so the badge is always overwritten on a
        // recycled row.
        if (bean.getStatus().equals("0")) {

            holder.tv_state.setText("进行中");
            holder.tv_state.setTextColor(Color.parseColor("#389CFF"));
            holder.tv_state.setBackgroundResource(R.drawable.text_grey);
        } else {
            holder.tv_state.setText("已完成");
            holder.tv_state.setTextColor(Color.parseColor("#999999"));
            holder.tv_state.setBackgroundResource(R.drawable.text_black);
        }
        return convertView;
    }

    class Holder {
        TextView tv_car_num;
        TextView tv_data;
        TextView tv_money;
        TextView tv_state;
    }
}
