/*
 * Feeds a list of leave applications into an AdapterView with the item_apply_shen_qing layout. It
 * follows the same recycle-and-fill path as ShenPiAdapter but binds four TextViews: tv_soft here
 * shows the leave kind instead of a name, and no separate kind view exists. Status text, colour
 * and background are picked together from the record's status string.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ShenQingBean;

import java.util.List;

public class ShenQingAdapter extends BaseAdapter {

    /**
     * Kept by reference; getCount has no null check, so the list must be non-null before the
     * adapter is attached.
     */
    List<ShenQingBean.DataBean> dataBean;
    Context context;

    public ShenQingAdapter(Context mContext, List<ShenQingBean.DataBean> data) {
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
        // Position is the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflation and the four lookups happen only for new rows; recycled rows get their Holder
        // back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_apply_shen_qing, null);
            holder.tv_soft = (TextView) convertView.findViewById(R.id.tv_soft);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ShenQingBean.DataBean bean = dataBean.get(position);
        // Type "1" shows personal leave and any other value sick leave, so "0", an empty string
        // and an unknown code all display as sick leave.
        if (bean.getType().equals("1")) {
            holder.tv_soft.setText("事假");
        } else {
            holder.tv_soft.setText("病假");
        }
        holder.tv_content.setText(bean.getContent());
        holder.tv_data.setText(bean.getCreateDate());
        // Only "1" to "5" match; for any other status none of the three properties is set, so a
        // recycled row keeps the state the previous record left on it.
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
        }else if (bean.getStatus().equals("4")) {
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
     * Holds the four views found once per inflated row; reused rows read it back through getTag.
     */
    class Holder {
        TextView tv_data, tv_soft, tv_content, tv_state;
    }
}
