/*
 * Lists the repair entries of a SecondBean in item_first_layout rows. Unlike the adapters around
 * it, it reads no status from the data: every row gets the same fixed red "待接收" badge. Only the
 * name, repair number, creation date and car number come from each bean.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.SecondBean;

import java.util.List;

public class SecondAdapter extends BaseAdapter {

    List<SecondBean.DataBean.RepairListBean> dataBeen;
    Context context;

    /**
     * Takes a FragmentActivity, kept only as the Context used to inflate rows.
     */
    public SecondAdapter(FragmentActivity activity, List<SecondBean.DataBean.RepairListBean> dataBean) {
        this.dataBeen = dataBean;
        this.context = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are built.
        return dataBeen == null ? 0 : dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Child views are looked up only for a newly inflated row and cached in a Holder set as
        // its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context,R.layout.item_first_layout,null);
            holder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_names = (TextView) convertView.findViewById(R.id.tv_names);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_car_card = (TextView) convertView.findViewById(R.id.tv_car_card);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SecondBean.DataBean.RepairListBean bean = dataBeen.get(position);
        // The view ids do not match what they show: tv_car_num receives muxname and tv_names
        // receives repair_number, while the car number goes to tv_car_card.
        holder.tv_car_num.setText(bean.getMuxname());
        // Set on every bind regardless of the bean, so a recycled row always shows the same badge.
        holder.tv_state.setText("待接收");
        holder.tv_state.setTextColor(Color.parseColor("#FF5964"));
        holder.tv_state.setBackgroundResource(R.drawable.text_red);
        holder.tv_names.setText(bean.getRepair_number());
        holder.tv_time.setText(bean.getCreateDate());
        holder.tv_car_card.setText(bean.getCar_number());
        return convertView;
    }

    class Holder {
        TextView tv_car_num;
        TextView tv_state;
        TextView tv_names;
        TextView tv_time;
        TextView tv_car_card;
    }
}
