/*
 * Backs an expandable list whose groups are departments and whose children are each department's
 * staff. A tap on a staff row records the pick, redraws the list so the highlight follows the
 * pick, and then tells an optional listener which row was hit. The pick is static, so every
 * instance shares it and it outlives the adapter and the screen that made it.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalvidor.du.carobject.R;
import com.dalvidor.du.carobject.bean.ShenPiPersonBean;

import java.util.List;

/**
 * 审批人选择: 组为部门, 子项为部门里的人. 点一个人即选定他为审批人, 记在 auditUser/auditUserId
 * 两个静态字段里, 新建申请页(请假/报销) onResume 时读出显示, 提交时作为 auditUserId 发送.
 */
public class ShenPiPersonAdapter extends BaseExpandableListAdapter {

    /** 最后选定的审批人姓名 */
    public static String auditUser;
    /** 最后选定的审批人 id */
    public static String auditUserId;

    Context context;
    List<ShenPiPersonBean.DataBean> dataBean;
    /**
     * Optional: when null, a tap still records the pick and redraws, and only the callback is
     * skipped.
     */
    OnExpandClickListener listener;

    public ShenPiPersonAdapter(Context mContext, List<ShenPiPersonBean.DataBean> data) {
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
        // A department with a null deptuser list counts as empty, so it shows no children and its
        // label shows zero.
        List<ShenPiPersonBean.DeptuserBean> users = dataBean.get(groupPosition).getDeptuser();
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
        // Ids are plain positions, which shift whenever the list changes, so they are reported as
        // not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shen_pi_person_group, null);
        }
        TextView tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
        ShenPiPersonBean.DataBean bean = dataBean.get(groupPosition);
        // The label adds the head count in full-width brackets, e.g. three staff give "Sales（3）".
        tv_group_name.setText(bean.getDeptname() + "（" + getChildrenCount(groupPosition) + "）");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shen_pi_person_child, null);
        }
        TextView tv_child_name = (TextView) convertView.findViewById(R.id.tv_child_name);
        // Children are only requested for positions below getChildrenCount, so deptuser is
        // non-null here.
        final ShenPiPersonBean.DeptuserBean user = dataBean.get(groupPosition).getDeptuser().get(childPosition);
        tv_child_name.setText(user.getNickname());
        // 已选定的人标成蓝色
        tv_child_name.setTextColor(isPicked(user) ? Color.parseColor("#389CFF") : Color.parseColor("#333333"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(user);
                // Redrawing every row turns the old pick grey and the new one blue; pick runs
                // first so that isPicked already sees the new id.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onclick(groupPosition, childPosition, childIndex(groupPosition, childPosition));
                }
            }
        });
        return convertView;
    }

    /** 选定审批人, 记在两个静态字段里 */
    protected void pick(ShenPiPersonBean.DeptuserBean user) {
        auditUser = user.getNickname();
        auditUserId = user.getUserid();
    }

    protected boolean isPicked(ShenPiPersonBean.DeptuserBean user) {
        // Before any pick, auditUserId is null, so no row is blue, and each user's own id must be
        // non-null because equals is called on it. Matching is by id alone, so the same person
        // listed in two departments is highlighted in both.
        return user.getUserid().equals(auditUserId);
    }

    /** 子项在全部人员中的序号 */
    private int childIndex(int groupPosition, int childPosition) {
        // Gives the row's index in one flat sequence over all departments: with groups of 3 and 2
        // people, group 2 child 1 gives 1 + 3 + 2 = 6.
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
