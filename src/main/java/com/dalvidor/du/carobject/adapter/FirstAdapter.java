/*
 * Turns a list of repair records into ListView rows using item_first_layout. Each row shows a
 * name, a repair number, a car number, a creation date and a status badge chosen from three codes.
 * The list is held by reference. getCount treats a null list as empty, and getView reuses rows
 * through the Holder in each view's tag.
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

/**
 * 车修
 */
public class FirstAdapter extends BaseAdapter {
    List<FirstBean.DataBean.RepairListBean> dataBeen;
    Context context;
    public FirstAdapter(FragmentActivity activity, List<FirstBean.DataBean.RepairListBean> dataBeen) {
        this.dataBeen=dataBeen;
        context=activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never calls getItem or getView, which index
        // the list without a check.
        return dataBeen==null?0:dataBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return dataBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder=null;
        // Inflate and cache the five TextViews only when no recycled view is passed in. Otherwise
        // take them from the tag.
        if (view==null){
            holder=new Holder();
            view=View.inflate(context, R.layout.item_first_layout,null);
            holder.tv_car_num=(TextView)view.findViewById(R.id.tv_car_num);
            holder.tv_state=(TextView) view.findViewById(R.id.tv_state);
            holder.tv_names=(TextView)view.findViewById(R.id.tv_names);
            holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            holder.tv_car_card=(TextView)view.findViewById(R.id.tv_car_card);

            view.setTag(holder);
        }else{
            holder=(Holder)view.getTag();
        }
        FirstBean.DataBean.RepairListBean bean = dataBeen.get(i);
        holder.tv_car_num.setText(bean.getMuxname());
        // The codes are checked in the order "0", "2", "1". Each string can match only one branch,
        // so the order does not change the result. For example, "1" fails two tests and shows 已完成.
        // Any other value leaves the badge untouched, and a null status throws.
        if (bean.getStatus().equals("0")){
            holder.tv_state.setText("待接收");
            holder.tv_state.setTextColor(Color.parseColor("#FF5964"));
            holder.tv_state.setBackgroundResource(R.drawable.text_red);
        }else if (bean.getStatus().equals("2")){
            holder.tv_state.setText("进行中");
            holder.tv_state.setTextColor(Color.parseColor("#999999"));
            holder.tv_state.setBackgroundResource(R.drawable.text_black);
        }else if (bean.getStatus().equals("1")){
            holder.tv_state.setText("已完成");
            holder.tv_state.setTextColor(Color.parseColor("#389CFF"));
            holder.tv_state.setBackgroundResource(R.drawable.text_grey);
        }
        // The repair number goes into tv_names and the car number into tv_car_card. The views are
        // named differently from the data they show.
        holder.tv_names.setText(bean.getRepair_number());
        holder.tv_time.setText(bean.getCreateDate());
        holder.tv_car_card.setText(bean.getCar_number());

        return view;
    }
    class Holder{
        TextView tv_car_num,tv_state,tv_names,tv_time,tv_car_card;
    }
}
