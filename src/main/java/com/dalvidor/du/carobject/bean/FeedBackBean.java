/*
 * Carries the feedback list reply, with status, msg and a list of feedback entries in data. Every
 * field is a String, so each entry holds the reply's values as text. Any count or date becomes a
 * number or a time only when the reader converts it.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 反馈列表.
 */
public class FeedBackBean {

    private String status;
    private String msg;
    /**
     * Null until setData is called; each element is one feedback entry.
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
     * 一条反馈: 标题, 内容, 反馈人, 时间和回复数.
     */
    public static class DataBean {

        private String feedbackid;
        private String title;
        private String content;
        private String nickname;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String createDate;
        /**
         * A String count, so "3" needs Integer.parseInt before it can be compared or summed, and a
         * null or non-numeric value throws NumberFormatException there.
         */
        private String numcount;

        public String getFeedbackid() {
            return feedbackid;
        }

        public void setFeedbackid(String feedbackid) {
            this.feedbackid = feedbackid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getNumcount() {
            return numcount;
        }

        public void setNumcount(String numcount) {
            this.numcount = numcount;
        }
    }
}
