/*
 * A focusable drop-down that inflates spiner_window_layout and fills its ListView through a
 * NormalSpinerAdapter. refreshData loads the rows and the selected index. A row click dismisses
 * the window first, then passes the row position to the listener set with setItemListener.
 */
package com.dalvidor.du.carobject.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.adapter.AbstractSpinerAdapter;
import com.dalvidor.du.carobject.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * 下拉选择框: 在一个控件下方弹出文字列表, 点中一行后关闭并把位置交给 IOnItemSelectListener.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private AbstractSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        mContext = context;
        // Runs after mContext is stored, because init inflates the layout and builds the adapter
        // with it.
        init();
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background, here transparent, together with focusability lets outside taps
        // and the back key dismiss the window on platform versions that need one.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new NormalSpinerAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    public void refreshData(List<String> list, int selIndex) {
        // A null list or an index of -1 is ignored, and the rows already shown stay.
        if (list != null && selIndex != -1) {
            mAdapter.refreshData(list, selIndex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
        // Dismissing before the callback means the listener already sees the window closed.
        dismiss();
        if (mItemSelectListener != null) {
            // Only the position is passed on; the row id and view are not.
            mItemSelectListener.onItemClick(pos);
        }
    }
}
