/*
 * Lists repair records in an AdapterView using item_first_layout, recycling rows through a Holder
 * kept in the view tag. Each row shows the record's getMuxname, repair number, creation date and
 * car number, while the state view always gets the same fixed text, colour and background whatever
 * the record holds.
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
import com.dalvidor.du.carobject.bean.FirstBean;

import java.util.List;

public class ThirdAdapter extends BaseAdapter {
    List<FirstBean.DataBean.RepairListBean> dataBeen;
    Context context;

    /**
     * The activity is kept only as the Context used to inflate rows.
     */
    public ThirdAdapter(FragmentActivity activity, List<FirstBean.DataBean.RepairListBean> dataBean) {
        this.dataBeen=dataBean;
        this.context=activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing; getItem and
        // getView are only asked for positions below this count.
        return dataBeen==null?0:dataBeen.size();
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
        // New rows are inflated and their five views looked up once; recycled rows reuse the
        // Holder from the tag.
        if(convertView==null){
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_first_layout, null);
            holder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_names = (TextView) convertView.findViewById(R.id.tv_names);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_car_card=(TextView) convertView.findViewById(R.id.tv_car_card);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        FirstBean.DataBean.RepairListBean bean = dataBeen.get(position);
        holder.tv_car_num.setText(bean.getMuxname());
        // The state is "进行中" (in progress) for every row, so no per-record branch is needed and a
        // recycled row is always fully overwritten.
        holder.tv_state.setText("进行中");
        holder.tv_state.setTextColor(Color.parseColor("#999999"));
        holder.tv_state.setBackgroundResource(R.drawable.text_black);
        holder.tv_names.setText(bean.getRepair_number());
        holder.tv_time.setText(bean.getCreateDate());
        holder.tv_car_card.setText(bean.getCar_number());
        return convertView;
    }

    class Holder {
        TextView tv_car_num, tv_state, tv_names, tv_time, tv_car_card;
    }
}
