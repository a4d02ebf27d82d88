/*
 * Holds the contact list reply: status and one DataBean per colleague in data, with no msg field.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 通讯录 (ADDRESS_LIST): id 是同事的用户 id, 详情请求以它为 userid
 */
public class MyAddressListBean {

    private String status;
    /**
     * Null until set; each entry is one contact.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个联系人
     */
    public static class DataBean {
        /**
         * Held as text, so it is sent on without conversion.
         */
        private String id;
        private String nickname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
