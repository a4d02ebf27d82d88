/*
 * Shows contacts one per row. A row shows the first-letter label only when it starts a run of the
 * same letter, which is decided by comparing each contact with the one before it.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.utils.User;

import java.util.ArrayList;

/**
 * 通讯录列表: 按首字母排好序的联系人, 每组首字母的第一行上方显示该字母
 */
public class MyAddressListAdapter extends BaseAdapter {

    ArrayList<User> list;
    Context context;

    public MyAddressListAdapter(Context mContext, ArrayList<User> list) {
        context = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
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
            convertView = View.inflate(context, R.layout.item_address_list, null);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.tv_contact_name = (TextView) convertView.findViewById(R.id.tv_contact_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        User user = list.get(position);
        String letter = user.getFirstLetter();
        // Example: letters A, A, B give a label at rows 0 and 2 only. Position 0 always gets one
        // because it has no predecessor, and the current letter must be non-null for equals.
        if (position == 0 || !letter.equals(list.get(position - 1).getFirstLetter())) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(letter);
        } else {
            // A recycled row may still show a label from an earlier position, so the label is
            // hidden explicitly here rather than left as it is.
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_contact_name.setText(user.getName());
        return convertView;
    }

    class Holder {
        TextView tv_letter, tv_contact_name;
    }
}
