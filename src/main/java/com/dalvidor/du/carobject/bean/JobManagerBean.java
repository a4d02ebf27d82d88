/*
 * Holds the job list reply for one department, with status and msg plus one DataBean per job in
 * data. It has the same shape as the department list, with roleid and rolename in place of the
 * department's id and name.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 职务列表 (MO_DEPARTMENT): 一个部门的职务, count 为担任该职务的员工数
 */
public class JobManagerBean {

    private String status;
    private String msg;
    /**
     * Null until setData is called.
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
     * 一个职务
     */
    public static class DataBean {
        private String roleid;
        private String rolename;
        /**
         * A count of people held as text; parse it before any arithmetic.
         */
        private String count;

        public String getRoleid() {
            return roleid;
        }

        public void setRoleid(String roleid) {
            this.roleid = roleid;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
