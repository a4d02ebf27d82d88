/*
 * Carries one reply: status and msg strings beside a DataBean that wraps the remarks text; setters
 * store values as given with no checks, so each field stays null until set.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 查看备注的回复: data 里是该次打卡的备注内容
 */
public class RemarkBean {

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

    /**
     * Static, so a DataBean can be created on its own and handed to setData without any RemarkBean
     * instance.
     */
    public static class DataBean {

        private String remarks;

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
