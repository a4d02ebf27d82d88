package com.dalvidor.du.carobject.bean;

/**
 * 修改手机号的结果: status "1" 为成功.
 */
public class AmendCallBean {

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
