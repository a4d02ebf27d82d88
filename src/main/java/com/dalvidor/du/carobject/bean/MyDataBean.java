/*
 * Holds the personal profile reply: status and one DataBean of profile fields, with no msg. Every
 * field is a String, the flags included, so a reader tests the two flags with string equality and
 * shows the rest as given.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 个人资料 (PERSON_DATA): status "1" 为成功; isLoginiPad, isJoinOrder 为 "1"/"0".
 */
public class MyDataBean {

    private String status;
    /**
     * Null when absent; read the fields only after status is "1" and this is non-null.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickname;
        private String username;
        /**
         * name and nickname are separate fields, and neither falls back to the other here.
         */
        private String name;
        private String dep_name;
        private String phone;
        /**
         * It keeps its capitalised prefix, so its accessors are getID_number and setID_number, not
         * getIdNumber.
         */
        private String ID_number;
        /**
         * Text as the reply gives it; no fixed coding of values is applied here.
         */
        private String sex;
        /**
         * Test it with "1".equals(isLoginiPad), which gives false for "0" and for null, with no
         * exception.
         */
        private String isLoginiPad;
        private String isJoinOrder;
        private String rdname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getID_number() {
            return ID_number;
        }

        public void setID_number(String ID_number) {
            this.ID_number = ID_number;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getIsLoginiPad() {
            return isLoginiPad;
        }

        public void setIsLoginiPad(String isLoginiPad) {
            this.isLoginiPad = isLoginiPad;
        }

        public String getIsJoinOrder() {
            return isJoinOrder;
        }

        public void setIsJoinOrder(String isJoinOrder) {
            this.isJoinOrder = isJoinOrder;
        }

        public String getRdname() {
            return rdname;
        }

        public void setRdname(String rdname) {
            this.rdname = rdname;
        }
    }
}
