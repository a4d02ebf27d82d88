/*
 * Same wrapper shape as KaoQinCheckBean: message, status string and one Serializable DataBean of
 * punch details kept as Strings. DataBean has all of that class's fields plus workTime and
 * closeTime, which sit beside punch_workTime and punch_closeTime as separate values. The two
 * classes share no supertype, so code that takes one cannot take the other without copying field
 * by field.
 */
package com.dalvidor.du.carobject.bean;

import java.io.Serializable;

public class KaoQinToday {

    /**
     * Null until set, and the wrapper is not Serializable, so only getData's result can travel
     * through Java serialization.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Without a declared serialVersionUID, the computed default changes whenever fields change,
     * breaking reads of earlier serialized copies.
     */
    public static class DataBean implements Serializable{

        private String punch_address;
        private String punch_address_close;
        private String punch_time;
        private String type_close;
        private String type;
        private String defaultfrequency;
        /**
         * workTime is distinct from punch_workTime, and closeTime from punch_closeTime; setting
         * one leaves the other untouched.
         */
        private String workTime;
        private String punch_workTime;
        private String punch_type;
        private String punch_type_close;
        private String punchId;
        private String punch_closeTime;
        private String closeTime;
        private String punch_refer;
        private String punch_nocard_close;
        private String punch_nocard;
        private String punch_refer_close;

        public String getPunch_address() {
            return punch_address;
        }

        public void setPunch_address(String punch_address) {
            this.punch_address = punch_address;
        }

        public String getPunch_address_close() {
            return punch_address_close;
        }

        public void setPunch_address_close(String punch_address_close) {
            this.punch_address_close = punch_address_close;
        }

        public String getPunch_time() {
            return punch_time;
        }

        public void setPunch_time(String punch_time) {
            this.punch_time = punch_time;
        }

        public String getType_close() {
            return type_close;
        }

        public void setType_close(String type_close) {
            this.type_close = type_close;
        }

        public String getPunch_refer_close() {
            return punch_refer_close;
        }

        public void setPunch_refer_close(String punch_refer_close) {
            this.punch_refer_close = punch_refer_close;
        }

        /**
         * Codes such as type are kept as text, so "1" and "01" are different values here.
         */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDefaultfrequency() {
            return defaultfrequency;
        }

        public void setDefaultfrequency(String defaultfrequency) {
            this.defaultfrequency = defaultfrequency;
        }

        /**
         * Returns null when unset, as every accessor here does, since no field is initialised.
         */
        public String getWorkTime() {
            return workTime;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getPunch_nocard() {
            return punch_nocard;
        }

        public void setPunch_nocard(String punch_nocard) {
            this.punch_nocard = punch_nocard;
        }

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

        public String getPunch_type_close() {
            return punch_type_close;
        }

        public void setPunch_type_close(String punch_type_close) {
            this.punch_type_close = punch_type_close;
        }

        public String getPunchId() {
            return punchId;
        }

        public void setPunchId(String punchId) {
            this.punchId = punchId;
        }

        public String getPunch_closeTime() {
            return punch_closeTime;
        }

        public void setPunch_closeTime(String punch_closeTime) {
            this.punch_closeTime = punch_closeTime;
        }

        /**
         * Paired with getWorkTime, not with getPunch_closeTime; the two close-time values are
         * stored separately.
         */
        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        public String getPunch_refer() {
            return punch_refer;
        }

        public void setPunch_refer(String punch_refer) {
            this.punch_refer = punch_refer;
        }

        public String getPunch_nocard_close() {
            return punch_nocard_close;
        }

        public void setPunch_nocard_close(String punch_nocard_close) {
            this.punch_nocard_close = punch_nocard_close;
        }
    }
}
