/*
 * Holds a single-staff reply: status plus one DataBean object, not a list, with names, department,
 * role, sex, ID number, phone, birth date and two flag strings. Unlike most replies here there is
 * no msg field, so no message text can be read from this object. All values are Strings with no
 * validation, so birth_date is not parsed as a date and sex is not limited to fixed codes.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 员工信息 (WORKER_INFO): data 是单个对象; 两个权限标志为 "1"/"0"
 */
public class WorkerInfoBean {

    private String status;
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

    /**
     * 员工详情
     */
    public static class DataBean {
        private String nickname;
        private String username;
        private String dep_name;
        private String rolename;
        private String sex;
        /**
         * The underscore and capitals give accessors named getID_number and setID_number; renaming
         * the field means renaming them and every caller.
         */
        private String ID_number;
        private String phone;
        private String birth_date;
        /**
         * isLoginiPad and isJoinOrder are Strings, not booleans; test them with equals against the
         * expected text and treat null as its own case.
         */
        private String isLoginiPad;
        private String isJoinOrder;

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

        public String getDep_name() {
            return dep_name;
        }

        public void setDep_name(String dep_name) {
            this.dep_name = dep_name;
        }

        public String getRolename() {
            return rolename;
        }

        public void setRolename(String rolename) {
            this.rolename = rolename;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getID_number() {
            return ID_number;
        }

        public void setID_number(String ID_number) {
            this.ID_number = ID_number;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public void setBirth_date(String birth_date) {
            this.birth_date = birth_date;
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
    }
}
