/*
 * Narrows ShenPiPersonAdapter's picking to one remembered cc user.
 */
package com.dalvidor.du.carobject.adapter;

import android.content.Context;

import com.dalvidor.du.carobject.bean.ChaoSongPersonBean;
import com.dalvidor.du.carobject.bean.ShenPiPersonBean;

import java.util.List;

/**
 * 抄送人选择: 与审批人选择同一列表(组为部门, 子项为部门里的人). 点一个人即选定他(后点的替换先点的),
 * 选定的人只记在本列表里, 不改审批人; 由页面的 onclick 记下 userid, 点"完成"时提交.
 */
public class ChaoSongPersonAdapter extends ShenPiPersonAdapter {

    /** 选定的人 */
    String selectedUserid;

    public ChaoSongPersonAdapter(Context mContext, List<ChaoSongPersonBean.DataBean> data) {
        super(mContext, data);
    }

    @Override
    protected void pick(ShenPiPersonBean.DeptuserBean user) {
        // Overwrites any earlier pick, so at most one user is picked at a time.
        selectedUserid = user.getUserid();
    }

    @Override
    protected boolean isPicked(ShenPiPersonBean.DeptuserBean user) {
        // Before any pick selectedUserid is null, so equals returns false and nobody shows as
        // picked.
        return user.getUserid().equals(selectedUserid);
    }
}
