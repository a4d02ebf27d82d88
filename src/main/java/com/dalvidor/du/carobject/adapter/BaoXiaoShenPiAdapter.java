/*
 * Turns a list of expense-claim records into ListView rows, one item_shen_pi view per row, each
 * showing the applicant, the amount, the creation date and a coloured status badge. The
 * constructor keeps a reference to the caller's list rather than a copy. getCount, getItem and
 * getView all read that list on every call, so changes the caller makes show up when the list view
 * next refreshes. Recycled rows are reused through the Holder stored in each view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.BaoXiaoShenPiBean;

import java.util.List;

public class BaoXiaoShenPiAdapter extends BaseAdapter {

    Context context;
    /**
     * Must not be null, because getCount calls size() on it with no guard. getView indexes it with
     * whatever position the ListView passes in.
     */
    List<BaoXiaoShenPiBean.DataBean> dataBean;
    public BaoXiaoShenPiAdapter(Context mContext, List<BaoXiaoShenPiBean.DataBean> data) {
        this.context = mContext;
        this.dataBean = data;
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
        // The id is just the position, so an item that moves to a new place in the list also gets
        // a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no row to recycle. The code inflates one, looks up its
        // four TextViews once and stores them in the tag, so later reuses skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            // With a null root, the inflater does not apply the item layout's own root layout_
            // attributes against the list.
            convertView = View.inflate(context , R.layout.item_shen_pi, null);
            holder.tv_soft = (TextView) convertView.findViewById(R.id.tv_soft);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // All three text fields are rewritten on every call, so a recycled row never keeps another
        // position's applicant, amount or date.
        BaoXiaoShenPiBean.DataBean bean = dataBean.get(position);
        holder.tv_soft.setText(bean.getApplybaoxiaoren());
        holder.tv_content.setText(bean.getMoney());
        holder.tv_data.setText(bean.getCreateDate());
        // Status is matched by exact string and must not be null. Codes 1 to 5 each set the
        // label, text colour and background together.
        if (bean.getStatus().equals("1")) {
            holder.tv_state.setText("审批中");
            holder.tv_state.setTextColor(Color.parseColor("#389CFF"));
            holder.tv_state.setBackgroundResource(R.drawable.text_grey);
        }else if(bean.getStatus().equals("2")){
            holder.tv_state.setText("已同意");
            holder.tv_state.setTextColor(Color.parseColor("#a0a0a0"));
            holder.tv_state.setBackgroundResource(R.drawable.text_black);
        }else if(bean.getStatus().equals("3")){
            holder.tv_state.setText("已拒绝");
            holder.tv_state.setTextColor(Color.parseColor("#FF5964"));
            holder.tv_state.setBackgroundResource(R.drawable.text_red);
        }else if(bean.getStatus().equals("4")){
            holder.tv_state.setText("已撤回");
            holder.tv_state.setTextColor(Color.parseColor("#ffffbb33"));
            holder.tv_state.setBackgroundResource(R.drawable.oranger);
        }else if(bean.getStatus().equals("5")){
            holder.tv_state.setText("已归档");
            holder.tv_state.setTextColor(Color.parseColor("#65DFA7"));
            holder.tv_state.setBackgroundResource(R.drawable.blue);
        }
        return convertView;
    }

    class Holder {
        TextView tv_soft, tv_data, tv_content, tv_state;

    }
}
