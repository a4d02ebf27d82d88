/*
 * Holds a two-level list reply: data holds DataBean groups, each with a deptname and a deptuser
 * list of DeptuserBean entries carrying userid and nickname. DeptuserBean is a sibling static
 * class rather than nested in DataBean, so it is written ShenPiPersonBean.DeptuserBean. Reaching
 * every person takes a loop over data and an inner loop over each deptuser, and either list may be
 * null if never set.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 可选的审批人: 按部门分组, 每组的 deptuser 为该部门的人员
 */
public class ShenPiPersonBean {

    private String status;
    private String msg;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一个部门 */
    public static class DataBean {
        private String deptname;
        private List<DeptuserBean> deptuser;

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public List<DeptuserBean> getDeptuser() {
            return deptuser;
        }

        public void setDeptuser(List<DeptuserBean> deptuser) {
            this.deptuser = deptuser;
        }
    }

    /** 部门里的一个人 */
    public static class DeptuserBean {
        /**
         * Nothing here removes duplicates, so the same userid can appear under more than one
         * group.
         */
        private String userid;
        private String nickname;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
