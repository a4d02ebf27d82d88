/*
 * A plain holder of the login reply in which every value stays text, so each flag is tested by
 * string equality.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 登录结果 (LOGIN): status "1" 为成功, data.userid 为用户 id, data.isLead "1" 为领导; 否则 msg 为提示.
 */
public class LoginBean {

    private String status;
    private String msg;
    /**
     * Can be null; read it only after status is "1", since calling a getter on a null data throws
     * NullPointerException.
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

    public static class DataBean {
        private String userid;
        /**
         * Test it with "1".equals(isLead), which gives false for null instead of throwing.
         */
        private String isLead;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getIsLead() {
            return isLead;
        }

        public void setIsLead(String isLead) {
            this.isLead = isLead;
        }
    }
}
