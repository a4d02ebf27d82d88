package com.dalvidor.du.carobject.bean;

/**
 * 提交备注的回复: 只有 status 和 msg
 */
public class BeiZhuBean {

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
