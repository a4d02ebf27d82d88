/*
 * Carries a notice-list reply: status and msg strings plus a list of notices. Each notice is a
 * plain holder of id, title, nickname, creation date and read flag, all kept as Strings.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 公告列表 (全部/未读/已读).
 */
public class AllNoticeBean {

    private String status;
    private String msg;
    /**
     * Null until set, so callers must check it before iterating; an empty list and a missing list
     * are different values here.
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
     * 一条公告. isread "1" 表示当前用户已读.
     */
    public static class DataBean {

        private String noticeid;
        private String title;
        private String nickname;
        /**
         * The date is kept as the received string; nothing here parses or formats it.
         */
        private String createDate;
        /**
         * Compare it as text, e.g. "1".equals(getIsread()); null fails that test and so counts as
         * unread.
         */
        private String isread;

        public String getNoticeid() {
            return noticeid;
        }

        public void setNoticeid(String noticeid) {
            this.noticeid = noticeid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getIsread() {
            return isread;
        }

        public void setIsread(String isread) {
            this.isread = isread;
        }
    }
}
