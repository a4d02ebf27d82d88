package com.dalvidor.du.carobject.bean;

/**
 * 完成任务的结果: status "1" 为成功, msg 为提示.
 */
public class WorkOverBean {

    private String status;
    private String msg;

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
}
