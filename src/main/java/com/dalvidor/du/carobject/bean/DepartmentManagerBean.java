/*
 * Holds the department list reply, with status and msg at the top and one DataBean per department
 * in data, filled through the setters and read through the getters. Every value is a String, the
 * counts included.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 部门列表 (DEPARTMENT_MANAGER): 公司的部门, count 为部门现有员工数
 */
public class DepartmentManagerBean {

    private String status;
    private String msg;
    /**
     * Stays null until setData is called, so check it before iterating.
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
     * 一个部门
     */
    public static class DataBean {
        private String deptid;
        private String deptname;
        /**
         * Held as a String, so a value like "12" must be parsed with Integer.parseInt before any
         * arithmetic.
         */
        private String count;

        public String getDeptid() {
            return deptid;
        }

        public void setDeptid(String deptid) {
            this.deptid = deptid;
        }

        public String getDeptname() {
            return deptname;
        }

        public void setDeptname(String deptname) {
            this.deptname = deptname;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
