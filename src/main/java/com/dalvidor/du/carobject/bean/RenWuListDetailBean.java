/*
 * Holds a reply whose status and msg sit beside one DataBean describing a single task: repair item
 * and number, hours and prices, department, person, type, remarks, completion and evaluation. Only
 * DataBean implements Serializable, so getData() can be put into an Intent or Bundle as a
 * Serializable while the outer object cannot. Every value, hours and money included, is a String,
 * so any arithmetic or formatting needs explicit parsing by the reader, which must also handle
 * null and non-numeric text.
 */
package com.dalvidor.du.carobject.bean;

import java.io.Serializable;

/**
 * 任务详情: 一个任务的维修项目, 工时, 修理班组/人, 完成情况和评价.
 */
public class RenWuListDetailBean {

    private String status;
    private String msg;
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

    /**
     * Serializable: 整个对象作为 "is" 传给工单详情 (RenWuDetail), 那里用 zid 拼网页地址.
     */
    public static class DataBean implements Serializable {

        /**
         * No serialVersionUID is declared, so Java derives one from the class shape; adding,
         * removing or retyping fields changes it, and a copy serialized before such a change no
         * longer reads back.
         */
        private String zid;
        private String repair_number;
        private String repair_name;
        /**
         * work_hours, work_hours_price and work_hours_money are three independent strings; nothing
         * here computes money from hours times price, so they keep exactly what was set and may
         * disagree.
         */
        private String work_hours;
        private String work_hours_price;
        private String work_hours_money;
        private String dep_name;
        private String nickname;
        private String repair_type;
        private String remarks;
        /**
         * completion is kept as raw text; no allowed set of values is checked here.
         */
        private String completion;
        /**
         * evaluate and evaluate_content are separate; nothing requires one to be set when the
         * other is.
         */
        private String evaluate;
        private String evaluate_content;

        public String getZid() {
            return zid;
        }

        public void setZid(String zid) {
            this.zid = zid;
        }

        public String getRepair_number() {
            return repair_number;
        }

        public void setRepair_number(String repair_number) {
            this.repair_number = repair_number;
        }

        public String getRepair_name() {
            return repair_name;
        }

        public void setRepair_name(String repair_name) {
            this.repair_name = repair_name;
        }

        public String getWork_hours() {
            return work_hours;
        }

        public void setWork_hours(String work_hours) {
            this.work_hours = work_hours;
        }

        public String getWork_hours_price() {
            return work_hours_price;
        }

        public void setWork_hours_price(String work_hours_price) {
            this.work_hours_price = work_hours_price;
        }

        public String getWork_hours_money() {
            return work_hours_money;
        }

        public void setWork_hours_money(String work_hours_money) {
            this.work_hours_money = work_hours_money;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getRepair_type() {
            return repair_type;
        }

        public void setRepair_type(String repair_type) {
            this.repair_type = repair_type;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getCompletion() {
            return completion;
        }

        public void setCompletion(String completion) {
            this.completion = completion;
        }

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getEvaluate_content() {
            return evaluate_content;
        }

        public void setEvaluate_content(String evaluate_content) {
            this.evaluate_content = evaluate_content;
        }
    }
}
