/*
 * Holds one page of the performance reply. It has status and msg, totalsize and mounum for the
 * whole set of matches, and the orders of this page in data. Because totalsize counts all matches
 * while data holds only this page, the rows loaded so far can be compared with it to tell whether
 * more pages remain. For example, 20 loaded out of a totalsize of 45 leaves 25.
 */
package com.dalvidor.du.carobject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 绩效列表: one page of car orders, with the count (totalsize) and money (mounum) of all matches.
 */
public class PerformanceBean {

    private String status;
    private String msg;
    /**
     * An int, so it reads 0 when the reply omits it, the same as having no matches.
     */
    private int totalsize;
    /**
     * The total money as text, for example "3580.00"; parse it before any arithmetic.
     */
    private String mounum;
    /**
     * Holds only this page's orders, so its size can be smaller than totalsize.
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

    public int getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(int totalsize) {
        this.totalsize = totalsize;
    }

    public String getMounum() {
        return mounum;
    }

    public void setMounum(String mounum) {
        this.mounum = mounum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One car order, passed on as the "POSTION" extra. status "0" 进行中, else 已完成; carorderid is
     * sent as cid.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field is a String, which keeps the entry serializable. No serialVersionUID is
         * declared, so the JVM derives one from the shape of the class.
         */
        private String carorderid;
        private String car_number;
        private String nickname;
        private String createDate;
        private String mux;
        private String status;
        /**
         * An order's money as text; summing the rows of one page gives only that page's share of
         * mounum.
         */
        private String totalmoney;

        public String getCarorderid() {
            return carorderid;
        }

        public void setCarorderid(String carorderid) {
            this.carorderid = carorderid;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getMux() {
            return mux;
        }

        public void setMux(String mux) {
            this.mux = mux;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTotalmoney() {
            return totalmoney;
        }

        public void setTotalmoney(String totalmoney) {
            this.totalmoney = totalmoney;
        }
    }
}
