/*
 * Holds the attendance appeal list reply, with status and msg plus one DataBean per appeal in
 * data. Each appeal has both on-duty fields and their _close or closeTime counterparts, and type
 * picks which set is meant. The outer class is not Serializable; only the entries are.
 */
package com.dalvidor.du.carobject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的考勤申请列表.
 */
public class MyComplainBean {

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
     * 一条申述. Serializable: 点击时作为 "data" 传给申述详情. type "0" 上班 / "1" 下班; status "0" 未处理 / "1" 已同意 / "2" 已拒绝.
     */
    public static class DataBean implements Serializable {

        /**
         * aid identifies the appeal. Every field is a String, which keeps the entry serializable,
         * and no serialVersionUID is declared, so the JVM derives one from the shape of the class.
         */
        private String aid;
        /**
         * Compare it as text, for example "1".equals(type) for 下班; an unexpected value matches
         * neither "0" nor "1".
         */
        private String type;
        private String punch_refer;
        private String punch_refer_close;
        private String workTime;
        private String closeTime;
        private String punch_time;
        private String createDate;
        /**
         * The appeal's state, not the reply's status. It has three values, so a test against "1"
         * alone puts "0" and "2" in the same branch.
         */
        private String status;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPunch_refer() {
            return punch_refer;
        }

        public void setPunch_refer(String punch_refer) {
            this.punch_refer = punch_refer;
        }

        public String getPunch_refer_close() {
            return punch_refer_close;
        }

        public void setPunch_refer_close(String punch_refer_close) {
            this.punch_refer_close = punch_refer_close;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        public String getPunch_time() {
            return punch_time;
        }

        public void setPunch_time(String punch_time) {
            this.punch_time = punch_time;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
