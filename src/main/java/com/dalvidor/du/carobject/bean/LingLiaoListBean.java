/*
 * Holds the material slip reply for one car order: status and msg, plus the slips in data. The
 * outer class is not Serializable but each DataBean is. So a single slip can be passed on as an
 * extra through Java serialization, while the list wrapper cannot.
 */
package com.dalvidor.du.carobject.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 领料单列表 of one car order.
 */
public class LingLiaoListBean {

    private String status;
    private String msg;
    /**
     * Null until setData is called; each element is one slip.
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
     * One material slip, passed on as the "ids" extra: slip number, material, quantity, unit
     * price, money, who drew it and when.
     */
    public static class DataBean implements Serializable {

        /**
         * Every field is a String, which keeps the class serializable; a new field of a
         * non-serializable type would make writing it fail with NotSerializableException. No
         * serialVersionUID is declared, so the JVM derives one from the shape of the class.
         */
        private String id;
        private String material_number;
        private String material_name;
        private String num;
        private String price;
        /**
         * num, price and money are all text, and nothing here computes money from num times price;
         * values such as "2" and "15.5" need parsing before any such check.
         */
        private String money;
        private String nickname;
        private String createDate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMaterial_number() {
            return material_number;
        }

        public void setMaterial_number(String material_number) {
            this.material_number = material_number;
        }

        public String getMaterial_name() {
            return material_name;
        }

        public void setMaterial_name(String material_name) {
            this.material_name = material_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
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
    }
}
