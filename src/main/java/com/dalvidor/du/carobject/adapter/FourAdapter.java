/*
 * Shows the same repair-record list type in the same item_first_layout rows as FirstAdapter. The
 * difference is that every row's badge is fixed to the completed style. The list is kept by
 * reference, a null list counts as empty, and rows are recycled through the Holder in each view's
 * tag.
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

public class FourAdapter extends BaseAdapter {
    List<FirstBean.DataBean.RepairListBean> dataBeen;
    Context context;
    public FourAdapter(FragmentActivity activity, List<FirstBean.DataBean.RepairListBean> dataBean) {
        this.dataBeen=dataBean;
        context=activity;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never asked for an index.
        return dataBeen==null  ? 0:dataBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return dataBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The views are cached in the tag on first inflate and read back from it on reuse.
        FourAdapter.Holder holder=null;
        if (view==null){
            holder=new FourAdapter.Holder();
            view=View.inflate(context, R.layout.item_first_layout,null);
            holder.tv_car_num=(TextView)view.findViewById(R.id.tv_car_num);
            holder.tv_state=(TextView) view.findViewById(R.id.tv_state);
            holder.tv_names=(TextView)view.findViewById(R.id.tv_names);
            holder.tv_time=(TextView)view.findViewById(R.id.tv_time);
            holder.tv_car_card=(TextView)view.findViewById(R.id.tv_car_card);

            view.setTag(holder);
        }else{
            holder=(FourAdapter.Holder)view.getTag();
        }
        FirstBean.DataBean.RepairListBean bean = dataBeen.get(i);
        holder.tv_car_num.setText(bean.getMuxname());
        // The badge ignores bean.getStatus(). Every row gets the same label, colour and
        // background, so a recycled row always ends up with the completed style.
        holder.tv_state.setText("已完成");
        holder.tv_state.setTextColor(Color.parseColor("#389CFF"));
        holder.tv_state.setBackgroundResource(R.drawable.text_grey);
        // As in FirstAdapter, the repair number fills tv_names and the car number fills
        // tv_car_card.
        holder.tv_names.setText(bean.getRepair_number());
        holder.tv_time.setText(bean.getCreateDate());
        holder.tv_car_card.setText(bean.getCar_number());

        return view;
    }

    class Holder{
        TextView tv_car_num,tv_state,tv_names,tv_time,tv_car_card;
    }
}
