package com.dalvidor.du.carobject.bean;

/**
 * 联系人详情 (ADDRESS_LIST_DETAIL): data 是单个对象; name 为职务, rdname 为公司名
 */
public class AddressDetailBean {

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
     * 联系人资料
     */
    public static class DataBean {
        private String nickname;
        private String username;
        private String name;
        private String dep_name;
        private String phone;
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

        public String getRdname() {
            return rdname;
        }

        public void setRdname(String rdname) {
            this.rdname = rdname;
        }
    }
}
