/*
 * Turns a list of expense-claim records into ListView rows, one item_shen_qing view per row. Each
 * row shows the expense category label decoded from the type code, the amount, the creation date
 * and a coloured status badge. The list is held by reference, not copied. Every adapter call reads
 * it directly, and getView reuses recycled rows through the Holder kept in each view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.BaoXiaoShenQingBean;

import java.util.List;

public class BaoXiaoShenQingAdapter extends BaseAdapter {

    Context context;
    /**
     * Must not be null: getCount calls size() with no null check.
     */
    List<BaoXiaoShenQingBean.DataBean> dataBean;
    public BaoXiaoShenQingAdapter(Context mContext, List<BaoXiaoShenQingBean.DataBean> data) {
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
        // The position serves as the id, so ids follow the current order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row is inflated and its views are looked up only when there is none to reuse. After
        // that, the Holder in the tag provides the four TextViews.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context , R.layout.item_shen_qing, null);
            holder.tv_soft = (TextView) convertView.findViewById(R.id.tv_soft);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        BaoXiaoShenQingBean.DataBean bean = dataBean.get(position);
        // Type codes "1" to "5" are compared as exact strings and map to category labels. For
        // example, "2" fails the first equals, matches the second and shows 住宿费. The type must not
        // be null. Any other value writes nothing to tv_soft in this call.
        if (bean.getType().equals("1")) {
            holder.tv_soft.setText("餐饮费");
        } else if(bean.getType().equals("2")){
            holder.tv_soft.setText("住宿费");
        }else if(bean.getType().equals("3")){
            holder.tv_soft.setText("材料费");
        }else if(bean.getType().equals("4")){
            holder.tv_soft.setText("交通费");
        }else if(bean.getType().equals("5")){
            holder.tv_soft.setText("其他");
        }
        // Amount and date are set as the bean returns them, with no formatting.
        holder.tv_content.setText(bean.getMoney());
        holder.tv_data.setText(bean.getCreateDate());
        // Each status code from "1" to "5" sets the label, text colour and background drawable
        // together, using the same mapping as BaoXiaoShenPiAdapter. The status must not be null.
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
