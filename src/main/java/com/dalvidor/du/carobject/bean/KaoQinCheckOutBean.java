/*
 * Check-out counterpart of the check-in reply, with the same shape. Its data fields carry a close
 * suffix, so the two beans are not interchangeable.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 签退的回复: data 里是签退时间和签退状态 (正常/早退)
 */
public class KaoQinCheckOutBean {

    /**
     * Null when the reply has no data, so check it before reading the close time.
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

        private String punch_closeTime;
        /**
         * A text state, read as it is; no mapping to fixed values happens here.
         */
        private String punch_type_close;

        public String getPunch_closeTime() {
            return punch_closeTime;
        }

        public void setPunch_closeTime(String punch_closeTime) {
            this.punch_closeTime = punch_closeTime;
        }

        public String getPunch_type_close() {
            return punch_type_close;
        }

        public void setPunch_type_close(String punch_type_close) {
            this.punch_type_close = punch_type_close;
        }
    }
}
