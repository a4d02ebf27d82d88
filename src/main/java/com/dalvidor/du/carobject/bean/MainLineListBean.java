/*
 * Holds the reply for my car order list, with status and msg at the top and one DataBean per order
 * in data. Each DataBean is Serializable, so a whole order can be passed on. It also has its own
 * status field, separate from the reply's status.
 */
package com.dalvidor.du.carobject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的车单列表 (MAIN_LINE_LIST): status "0" 为进行中, 其他为已完成; tid 为车单 id.
 */
public class MainLineListBean {

    private String status;
    private String msg;
    /**
     * Null until setData is called.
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

    /**
     * Has only String fields, so Java serialization writes it with no extra work.
     */
    public static class DataBean implements Serializable {
        private String tid;
        private String car_number;
        /**
         * The order's state, not the reply's: two status fields with the same name sit on two
         * levels, so getStatus() on the outer bean and on a DataBean answer different questions.
         */
        private String status;
        private String nickname;
        private String mux;
        private String createDate;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getCar_number() {
            return car_number;
        }

        public void setCar_number(String car_number) {
            this.car_number = car_number;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMux() {
            return mux;
        }

        public void setMux(String mux) {
            this.mux = mux;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
