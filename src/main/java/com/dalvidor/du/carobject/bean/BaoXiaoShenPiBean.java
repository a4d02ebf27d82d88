/*
 * Carries the list reply for expense requests awaiting approval. The outer status and msg describe
 * the reply, and each DataBean holds one request's id, claimant, amount, creation date and its own
 * status, all as Strings.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 我的审批(报销)列表: 待我审批的报销申请, applybaoxiaoren 为报销人
 */
public class BaoXiaoShenPiBean {

    private String status;
    private String msg;
    /**
     * Subclasses such as the copied-to-me expense list reuse this list shape unchanged.
     */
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

    /** 一条待审批的报销申请 */
    public static class DataBean {
        private String expenseid;
        private String applybaoxiaoren;
        /**
         * The amount stays text, so sums and comparisons need parsing first; e.g. "12.50" and
         * "12.5" differ as strings.
         */
        private String money;
        private String createDate;
        /**
         * This status belongs to one request and is separate from the outer status field of the
         * reply.
         */
        private String status;

        public String getExpenseid() {
            return expenseid;
        }

        public void setExpenseid(String expenseid) {
            this.expenseid = expenseid;
        }

        public String getApplybaoxiaoren() {
            return applybaoxiaoren;
        }

        public void setApplybaoxiaoren(String applybaoxiaoren) {
            this.applybaoxiaoren = applybaoxiaoren;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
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
