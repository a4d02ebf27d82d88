/*
 * Shows repair orders in a ListView, one item_repair_list row per RepairListBean.DataBean. Each
 * row shows the repair name, nickname, a status badge and the money. getView reuses rows through a
 * Holder kept in the view tag and maps the bean's status code to a label, text colour and
 * background.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.RepairListBean;

import java.util.List;

public class RepairListAdapter extends BaseAdapter{

    /**
     * Kept by reference from the constructor and read directly. It must not be null, since
     * getCount calls size on it.
     */
    List<RepairListBean.DataBean> dataBean;
    Context context;

    public RepairListAdapter(Context context, List<RepairListBean.DataBean> dataBean) {
        this.dataBean = dataBean;
        this.context = context;
    }

    @Override
    public int getCount() {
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
        Holder holder=null;
        // Child views are looked up only when a row is first inflated; afterwards they come back
        // from the tag.
        if (convertView==null){
            holder=new Holder();
            convertView=View.inflate(context, R.layout.item_repair_list,null);
            holder.repair_name= (TextView) convertView.findViewById(R.id.repair_name);
            holder.tv_people= (TextView) convertView.findViewById(R.id.tv_people);
            holder.tv_status= (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_price= (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        RepairListBean.DataBean bean=dataBean.get(position);
        holder.repair_name.setText(bean.getRepair_name());
        holder.tv_people.setText(bean.getNickname());
        // Status "0" shows red #FF5964 on text_red, "1" grey #999999 on text_black and "2" blue
        // #389CFF on text_grey. Codes other than these three set nothing on the badge.
        if (bean.getStatus().equals("0")){
            holder.tv_status.setText("未接收");
            holder.tv_status.setTextColor(Color.parseColor("#FF5964"));
            holder.tv_status.setBackgroundResource(R.drawable.text_red);
        }else if (bean.getStatus().equals("1")){
            holder.tv_status.setText("已完成");
            holder.tv_status.setTextColor(Color.parseColor("#999999"));
            holder.tv_status.setBackgroundResource(R.drawable.text_black);
        }else if (bean.getStatus().equals("2")){
            holder.tv_status.setText("进行中");
            holder.tv_status.setTextColor(Color.parseColor("#389CFF"));
            holder.tv_status.setBackgroundResource(R.drawable.text_grey);
        }
        // The money string is shown exactly as the bean holds it, with no formatting.
        holder.tv_price.setText(bean.getMoney());
        return convertView;
    }
    class Holder{
        TextView repair_name;
        TextView tv_people;
        TextView tv_status;
        TextView tv_price;
    }
}
