package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ChaoSongPersonBean;

import java.util.List;

/**
 * 抄送人选择: 组为部门, 子项为部门里的人. 点一个人即选定他(后点的替换先点的), 由页面的
 * onclick 记下 userid, 点"完成"时提交.
 */
public class ChaoSongPersonAdapter extends BaseExpandableListAdapter {

    Context context;
    List<ChaoSongPersonBean.DataBean> dataBean;
    OnExpandClickListener listener;
    /** 选定的人 */
    String selectedUserid;

    public ChaoSongPersonAdapter(Context mContext, List<ChaoSongPersonBean.DataBean> data) {
        context = mContext;
        dataBean = data;
    }

    public void setOnChildListener(OnExpandClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return dataBean == null ? 0 : dataBean.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChaoSongPersonBean.DeptuserBean> users = dataBean.get(groupPosition).getDeptuser();
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataBean.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataBean.get(groupPosition).getDeptuser().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shen_pi_person_group, null);
        }
        TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        ChaoSongPersonBean.DataBean bean = dataBean.get(groupPosition);
        tv_group_name.setText(bean.getDeptname() + "（" + getChildrenCount(groupPosition) + "）");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shen_pi_person_child, null);
        }
        TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
        final ChaoSongPersonBean.DeptuserBean user = dataBean.get(groupPosition).getDeptuser().get(childPosition);
        tv_child_name.setText(user.getNickname());
        // 已选定的人标成蓝色
        tv_child_name.setTextColor(user.getUserid().equals(selectedUserid) ? Color.parseColor("#389CFF") : Color.parseColor("#333333"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedUserid = user.getUserid();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onclick(groupPosition, childPosition, childIndex(groupPosition, childPosition));
                }
            }
        });
        return convertView;
    }

    /** 子项在全部人员中的序号 */
    private int childIndex(int groupPosition, int childPosition) {
        int index = childPosition;
        for (int i = 0; i < groupPosition; i++) {
            index += getChildrenCount(i);
        }
        return index;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** 点了某部门(parentPosition)的某人(childPosition) */
    public interface OnExpandClickListener {
        void onclick(int parentPosition, int childPosition, int childIndex);
    }
}
