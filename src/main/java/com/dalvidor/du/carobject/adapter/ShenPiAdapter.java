/*
 * Feeds a list of leave-approval records into an AdapterView, one row per record, using the
 * item_apply_shen_pi layout. getView inflates a row only when no recycled view is handed in,
 * caches the row's five TextViews in a Holder stored as the view's tag, then fills them from the
 * record at that position. The list given to the constructor is kept by reference and read on
 * every call, so changes to it show once the host calls notifyDataSetChanged.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ShenPiBean;

import java.util.List;

public class ShenPiAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy; a null list makes getCount and getView throw
     * NullPointerException.
     */
    List<ShenPiBean.DataBean> dataBean;
    Context context;

    public ShenPiAdapter(Context mContext, List<ShenPiBean.DataBean> data) {
        context = mContext;
        dataBean = data;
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
        // The position doubles as the id, so ids follow list order and shift when records are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no row can be reused, so the findViewById lookups run here once
        // and the Holder tag spares them on every later reuse of this view.
        if(convertView==null){
            holder=new Holder();
            // Inflated without a parent; the AdapterView attaches the returned view itself.
            convertView=View.inflate(context, R.layout.item_apply_shen_pi,null);
            holder.tv_soft=(TextView)convertView.findViewById(R.id.tv_soft);
            holder.tv_data=(TextView)convertView.findViewById(R.id.tv_data);
            holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            holder.tv_state=(TextView)convertView.findViewById(R.id.tv_state);
            holder.tv_ease=(TextView)convertView.findViewById(R.id.tv_ease);
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }

        // The record is read fresh on each call, so an edited list entry appears on the next
        // redraw.
        ShenPiBean.DataBean bean=dataBean.get(position);
        holder.tv_soft.setText(bean.getQingjiaren());
        holder.tv_content.setText(bean.getContent());
        holder.tv_data.setText(bean.getCreateDate());
        // Type "0" shows sick leave; every other value, including an empty or unknown code, shows
        // personal leave, and a null type throws here.
        if(bean.getType().equals("0")){
            holder.tv_ease.setText("病假");
        }else{
            holder.tv_ease.setText("事假");
        }
        // Each branch sets text, colour and background together, because a recycled row still
        // carries the last row's values. Statuses "1" to "5" are matched.
        if (bean.getStatus().equals("1")) {
            holder.tv_state.setText("审批中");
            holder.tv_state.setTextColor(Color.parseColor("#389CFF"));
            holder.tv_state.setBackgroundResource(R.drawable.text_grey);
        } else if (bean.getStatus().equals("2")) {
            holder.tv_state.setText("已同意");
            holder.tv_state.setTextColor(Color.parseColor("#a0a0a0"));
            holder.tv_state.setBackgroundResource(R.drawable.text_black);
        } else if (bean.getStatus().equals("3")) {
            holder.tv_state.setText("已拒绝");
            holder.tv_state.setTextColor(Color.parseColor("#FF5964"));
            holder.tv_state.setBackgroundResource(R.drawable.text_red);
        } else if (bean.getStatus().equals("4")) {
            holder.tv_state.setText("已撤回");
            holder.tv_state.setTextColor(Color.parseColor("#ffffbb33"));
            holder.tv_state.setBackgroundResource(R.drawable.oranger);
        } else if (bean.getStatus().equals("5")) {
            holder.tv_state.setText("已归档");
            holder.tv_state.setTextColor(Color.parseColor("#65DFA7"));
            holder.tv_state.setBackgroundResource(R.drawable.blue);
        }
        return convertView;
    }

    /**
     * Per-row cache of the looked-up TextViews, attached with setTag so reused rows skip
     * findViewById.
     */
    class Holder{
        TextView tv_data,tv_soft,tv_content,tv_state,tv_ease;
    }
}
