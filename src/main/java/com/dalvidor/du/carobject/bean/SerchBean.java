/*
 * Holds a list reply of staff entries: status and msg beside a List of DataBean rows, each with
 * id, names, phone, department and role as Strings. WorkerManagerBean extends this class without
 * changes, so any field added or renamed here changes that reply too. Neither this class nor its
 * DataBean is Serializable, so instances cannot travel as Serializable extras.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 员工列表 (SERCHWorker 搜索结果, 也是 WORKER_MANAGER 的形状)
 */
public class SerchBean {

    private String status;
    private String msg;
    /**
     * May be null when no list was set; check before iterating or calling size().
     */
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

    /**
     * 一个员工
     */
    public static class DataBean {
        /**
         * userid, nickname and username are three separate strings; nothing here keeps them
         * consistent or unique across rows.
         */
        private String userid;
        private String nickname;
        private String username;
        private String phone;
        private String dep_name;
        private String rolename;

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

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }
    }
}
