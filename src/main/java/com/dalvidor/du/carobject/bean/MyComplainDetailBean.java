/*
 * Holds the reply for one appeal's detail: status and msg, then one DataBean. That DataBean has
 * two sets of clock fields, one for on-duty and one with a _close suffix for off-duty, and type
 * picks which set a reader uses. The other set stays as the reply gave it and may be null.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 一条考勤申述的详情: 打卡时间和地点, 申述内容, 审批人和审批时间.
 */
public class MyComplainDetailBean {

    private String status;
    private String msg;
    /**
     * Null when absent, so check it before reading any field.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * type "0" 读上班的打卡字段, "1" 读下班的 (_close) 字段.
     */
    public static class DataBean {

        /**
         * The creation time as text, separate from check_date.
         */
        private String createDate;
        /**
         * For example, type "1" with punch_workTime null is still complete, because only
         * punch_closeTime and punch_address_close are read in that case.
         */
        private String type;
        private String punch_workTime;
        private String punch_address;
        private String punch_closeTime;
        private String punch_address_close;
        private String content;
        private String nickname;
        /**
         * The approval time as text; no date parsing happens here.
         */
        private String check_date;
        /**
         * The appeal's approval state, distinct from the reply's status at the top.
         */
        private String status;

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getPunch_workTime() {
            return punch_workTime;
        }

        public void setPunch_workTime(String punch_workTime) {
            this.punch_workTime = punch_workTime;
        }

        public String getPunch_address() {
            return punch_address;
        }

        public void setPunch_address(String punch_address) {
            this.punch_address = punch_address;
        }

        public String getPunch_closeTime() {
            return punch_closeTime;
        }

        public void setPunch_closeTime(String punch_closeTime) {
            this.punch_closeTime = punch_closeTime;
        }

        public String getPunch_address_close() {
            return punch_address_close;
        }

        public void setPunch_address_close(String punch_address_close) {
            this.punch_address_close = punch_address_close;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCheck_date() {
            return check_date;
        }

        public void setCheck_date(String check_date) {
            this.check_date = check_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
