/*
 * Holds the badge counts reply. Unlike most of these beans, it carries its counts as ints, so no
 * parsing is needed.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 首页角标 (NOTICE_SIZE): 未读公告数, 待我审批的请假数和报销数.
 */
public class NoticeSizeBean {

    private String status;
    private String msg;
    /**
     * Null when absent, so check it before reading the counts.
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
        /**
         * An int field defaults to 0 when it is never set, so a missing count reads as 0, the same
         * as a real zero.
         */
        private int noticeSize;
        private int leavesSize;
        /**
         * Read directly as a number; for example, 3 means three 报销 entries are counted.
         */
        private int expenseSize;

        public int getNoticeSize() {
            return noticeSize;
        }

        public void setNoticeSize(int noticeSize) {
            this.noticeSize = noticeSize;
        }

        public int getLeavesSize() {
            return leavesSize;
        }

        public void setLeavesSize(int leavesSize) {
            this.leavesSize = leavesSize;
        }

        public int getExpenseSize() {
            return expenseSize;
        }

        public void setExpenseSize(int expenseSize) {
            this.expenseSize = expenseSize;
        }
    }
}
