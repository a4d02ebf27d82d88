/*
 * Holds one reply: status and msg strings plus a single data object, not a list, whose only field
 * is the content text.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 申述内容的回复: data 里是该次打卡 (签到或签退) 提交的申述内容
 */
public class AfrerQianDaoBean {

    /**
     * Null until setData is called, so getData().getContent() needs a null check first.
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

        /**
         * Null until set; the bean neither checks nor trims the text.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
