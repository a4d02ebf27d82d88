/*
 * Turns a list of detail records into ListView rows using item_couple_detail. Each row shows a
 * nickname, some content and a creation date. The constructor keeps the list by reference, and
 * getView reuses rows through the Holder stored in each view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.CoupleDetailBean;

import java.util.List;

public class CoupleDetailAdapter extends BaseAdapter {

    Context context;
    /**
     * Must not be null, because getCount reads its size with no guard.
     */
    List<CoupleDetailBean.DataBean> dataBeen;
    public CoupleDetailAdapter(Context mContext, List<CoupleDetailBean.DataBean> data) {
        this.context = mContext;
        this.dataBeen = data;
    }

    @Override
    public int getCount() {
        return dataBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Views are looked up once, when a row is first inflated. Recycled rows get them back from
        // the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context , R.layout.item_couple_detail, null);
            holder.tv_detail_name = (TextView) convertView.findViewById(R.id.tv_detail_name);
            holder.tv_detail_num = (TextView) convertView.findViewById(R.id.tv_detail_num);
            holder.tv_detail_content = (TextView) convertView.findViewById(R.id.tv_detail_content);
            holder.tv_detail_time = (TextView) convertView.findViewById(R.id.tv_detail_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Each call writes three fields from the bean: content, nickname and creation date.
        CoupleDetailBean.DataBean dataBean = dataBeen.get(position);
        holder.tv_detail_content.setText(dataBean.getContent());
        holder.tv_detail_name.setText(dataBean.getNickname());
        holder.tv_detail_time.setText(dataBean.getCreateDate());
        return convertView;
    }

    class Holder {
        TextView tv_detail_name , tv_detail_num, tv_detail_content , tv_detail_time ;

    }
}
