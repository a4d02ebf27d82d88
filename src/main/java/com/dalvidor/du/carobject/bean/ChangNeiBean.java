/*
 * Carries the camera-list reply: status and msg, plus one data object holding a token and a list
 * of cameras, each with a name and an ezopenUrl. The token sits once beside the list rather than
 * in each camera, so every entry depends on that one value.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 场内监控: the user's cameras with one access token for all of them.
 */
public class ChangNeiBean {

    private String status;
    private String msg;
    /**
     * A single object here, not a list as in the list replies.
     */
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

    public static class DataBean {

        /**
         * EZVIZ access token handed to the player with each camera's ezopenUrl.
         */
        private String token;
        /**
         * Null until set; callers should check it before iterating over cameras.
         */
        private List<ListBean> list;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            /**
             * ListBean is a static class with no reference to its DataBean, so code that passes
             * one camera elsewhere must carry the token along separately.
             */
            private String ezopenUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getEzopenUrl() {
                return ezopenUrl;
            }

            public void setEzopenUrl(String ezopenUrl) {
                this.ezopenUrl = ezopenUrl;
            }
        }
    }
}
