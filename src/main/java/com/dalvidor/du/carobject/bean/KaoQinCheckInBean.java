/*
 * Carries the reply to a check-in through plain getters and setters; data is one object, not a
 * list.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 签到的回复: data 里是签到时间和签到状态 (正常/迟到)
 */
public class KaoQinCheckInBean {

    /**
     * Null when the reply has no data, so check it before calling getters on it.
     */
    private DataBean data;
    private String msg;
    private String status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String punch_workTime;
        /**
         * The state arrives as text and is read as such; no mapping to fixed values happens here.
         */
        private String punch_type;

        public String getPunch_workTime() {
            return punch_workTime;
        }

        public void setPunch_workTime(String punch_workTime) {
            this.punch_workTime = punch_workTime;
        }

        public String getPunch_type() {
            return punch_type;
        }

        public void setPunch_type(String punch_type) {
            this.punch_type = punch_type;
        }
    }
}
