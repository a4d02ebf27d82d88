package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 我的抄送(请假)列表: 抄送给我的请假申请, 字段同 ShenPiBean
 */
public class ChaoSongBean {

    private String status;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** 一条抄送给我的请假申请 */
    public static class DataBean {
        private String leaveid;
        private String qingjiaren;
        private String type;
        private String content;
        private String createDate;
        private String status;

        public String getLeaveid() {
            return leaveid;
        }

        public void setLeaveid(String leaveid) {
            this.leaveid = leaveid;
        }

        public String getQingjiaren() {
            return qingjiaren;
        }

        public void setQingjiaren(String qingjiaren) {
            this.qingjiaren = qingjiaren;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
