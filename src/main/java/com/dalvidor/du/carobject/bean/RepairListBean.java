/*
 * Holds a repair-order list reply: status, msg and a power flag beside a List of DataBean rows,
 * one per order. Both the outer class and DataBean implement Serializable, so the whole reply can
 * be put into an Intent or Bundle; that also needs the List object held in data to be
 * serializable, as ArrayList is. All values are Strings stored without checks.
 */
package com.dalvidor.du.carobject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 修理单列表. The whole reply travels as the "power" extra: power "1" means this user may evaluate
 * the order's finished repairs.
 */
public class RepairListBean implements Serializable {

    private String status;
    private String msg;
    /**
     * Kept as text, so a test against "1" must use equals rather than ==, and a null power matches
     * no code.
     */
    private String power;
    /**
     * May be null if never set; iterate only after a null check.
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

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One repair order. status: "0" 未接收, "1" 已完成, "2" 进行中; money is shown as sent.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String repair_name;
        private String nickname;
        private String status;
        /**
         * An unparsed String, so no rounding, summing or currency formatting happens in this
         * class.
         */
        private String money;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRepair_name() {
            return repair_name;
        }

        public void setRepair_name(String repair_name) {
            this.repair_name = repair_name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
