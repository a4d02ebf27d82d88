/*
 * Turns a list of line records into ListView rows using item_main_line_list. Each row shows a car
 * number, a nickname, a name, a creation date and a two-state status badge. The LayoutInflater is
 * fetched once in the constructor and reused for every new row. The list is held by reference, a
 * null list counts as empty, and rows are recycled through the Holder in each view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.MainLineListBean;

import java.util.List;

public class MainLineListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<MainLineListBean.DataBean> dataBean;
    public MainLineListAdapter(Context context, List<MainLineListBean.DataBean> dataBean) {
        this.dataBean=dataBean;
        this.context=context;
        // The inflater is looked up from the system service once here, rather than on each getView
        // call.
        inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, which keeps getItem and getView from indexing it.
        return dataBean==null?0:dataBean.size();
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
        if(convertView==null){
            holder=new Holder();
            // Passing parent with attachToRoot false lets the item layout's root layout_
            // attributes be resolved against the list without adding the view to it. The ListView
            // adds the returned row itself.
            convertView=inflater.inflate(R.layout.item_main_line_list,parent,false);
            holder.tv_car_num=(TextView)convertView.findViewById(R.id.tv_car_num);
            holder.tv_state=(TextView)convertView.findViewById(R.id.tv_state);
            holder.tv_names=(TextView)convertView.findViewById(R.id.tv_names);
            holder.main_names=(TextView)convertView.findViewById(R.id.main_names);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        MainLineListBean.DataBean bean=dataBean.get(position);
        holder.tv_car_num.setText(bean.getCar_number());
        // Only "0" shows 进行中. Any other non-null value, such as "1" or "", falls to 已完成, so the
        // badge is rewritten on every call. A null status throws.
        if (bean.getStatus().equals("0")){
            holder.tv_state.setText("进行中");
            holder.tv_state.setTextColor(Color.parseColor("#389CFF"));
            holder.tv_state.setBackgroundResource(R.drawable.text_grey);
        }else{
            holder.tv_state.setText("已完成");
            holder.tv_state.setTextColor(Color.parseColor("#a0a0a0"));
            holder.tv_state.setBackgroundResource(R.drawable.text_black);
        }
        // The nickname goes into tv_names and the mux value into main_names.
        holder.tv_names.setText(bean.getNickname());
        holder.main_names.setText(bean.getMux());
        holder.tv_time.setText(bean.getCreateDate());
        return convertView;
    }
    class Holder{
        TextView tv_car_num,tv_state,tv_names,tv_time,main_names;
    }
}
