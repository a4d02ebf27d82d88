/*
 * Carries the list reply for the user's own expense requests. The outer status and msg describe
 * the reply, and each DataBean holds one request's id, type code, amount, creation date and
 * status, all as Strings.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 我的申请(报销)列表: type "1" 餐饮 "2" 住宿 "3" 材料 "4" 交通 "5" 其他, 状态同请假
 */
public class BaoXiaoShenQingBean {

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

    /** 一条报销申请 */
    public static class DataBean {
        private String expenseid;
        /**
         * Kept as the code string; turning it into a category name happens outside this bean.
         */
        private String type;
        /**
         * Kept as text, so any arithmetic on it needs parsing first.
         */
        private String money;
        private String createDate;
        /**
         * Per-request status, separate from the reply's outer status field.
         */
        private String status;

        public String getExpenseid() {
            return expenseid;
        }

        public void setExpenseid(String expenseid) {
            this.expenseid = expenseid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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
