/*
 * Holds a list reply of leave requests: status and msg beside DataBean rows with leaveid, type,
 * content, createDate and status. Its DataBean has the same fields as ShenPiBean.DataBean minus
 * qingjiaren, yet the two are unrelated classes, so one cannot be passed where the other is
 * expected. type and status are codes kept as Strings; turning them into labels is left to the
 * code that reads them.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 我的申请(请假)列表: status "1" 成功, data 为本页的申请; type "0" 病假 "1" 事假,
 * status "1" 审批中 "2" 已同意 "3" 已拒绝 "4" 已撤回 "5" 已归档
 */
public class ShenQingBean {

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

    /** 一条请假申请 */
    public static class DataBean {
        private String leaveid;
        /**
         * Never checked here, so an unknown code is stored as received.
         */
        private String type;
        private String content;
        private String createDate;
        /**
         * This row status differs from the reply's top-level status even though both are named
         * status.
         */
        private String status;

        public String getLeaveid() {
            return leaveid;
        }

        public void setLeaveid(String leaveid) {
            this.leaveid = leaveid;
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
