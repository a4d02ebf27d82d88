/*
 * Backs the drop-down list of a spinner popup. refreshData swaps in a new list and a clamped
 * selected index, then redraws. getView shows each entry's toString() in one text view and reuses
 * rows through a ViewHolder stored as the row's tag.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框 (SpinerPopWindow) 的列表适配器: 每行一个文字.
 */
public class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    private Context mContext;
    private List<T> mObjects = new ArrayList<T>();
    private int mSelectItem = 0;
    private LayoutInflater mInflater;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The caller's list itself becomes the data. The index is clamped into range: with three
     * items, -2 becomes 0 and 5 becomes 2.
     */
    public void refreshData(List<T> objects, int selIndex) {
        mObjects = objects;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex >= mObjects.size()) {
            selIndex = mObjects.size() - 1;
        }
        mSelectItem = selIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns the entry's string form, which getView casts back to String; a null entry throws
        // here.
        return mObjects.get(pos).toString();
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.spiner_item_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder as its tag, so its text view is not looked
            // up again.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextView.setText((String) getItem(pos));
        return convertView;
    }

    public static class ViewHolder {
        public TextView mTextView;
    }
}
