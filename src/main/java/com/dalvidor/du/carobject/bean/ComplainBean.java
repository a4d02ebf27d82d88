package com.dalvidor.du.carobject.bean;

/**
 * 考勤申述提交的回复: 只有 status 和 msg
 */
public class ComplainBean {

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
}
