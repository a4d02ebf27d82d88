/*
 * Grid adapter over the caller's camera list. Each cell shows the item's name, getCount treats a
 * null list as empty, and cells are reused through a Holder stored as the view's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ChangNeiBean;

import java.util.List;

/**
 * 场内监控的格子: one cell per camera, showing its name.
 */
public class ChangNeiAdapter extends BaseAdapter {

    List<ChangNeiBean.DataBean.ListBean> list;
    Context context;

    public ChangNeiAdapter(Context context, List<ChangNeiBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // With a null list the grid shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so a click handler can read the whole item.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_chang_nei, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The name is set on every call, so a reused cell always shows its current item.
        holder.tv_name.setText(list.get(position).getName());
        return convertView;
    }

    class Holder {
        TextView tv_name;
    }
}
