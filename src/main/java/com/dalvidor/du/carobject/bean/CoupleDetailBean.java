/*
 * Carries a feedback-detail reply with two separate payloads. feedback is a single object with
 * title, date, content, a count and the allow flag. data is the list of replies, each with
 * content, nickname and date. Each payload is null until set and they are set independently, so a
 * caller may hold the feedback without any replies.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 反馈详情: 反馈本身 (feedback) 和它的回复 (data).
 */
public class CoupleDetailBean {

    private String status;
    private String msg;
    private FeedbackBean feedback;
    /**
     * Replies keep the order in which they were set; nothing here sorts them by createDate.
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

    public FeedbackBean getFeedback() {
        return feedback;
    }

    public void setFeedback(FeedbackBean feedback) {
        this.feedback = feedback;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * allow "0" 表示当前用户不能回复.
     */
    public static class FeedbackBean {

        private String title;
        private String createDate;
        private String content;
        /**
         * A count kept as text: using it as a number needs parsing, and nothing here checks it
         * against data.size().
         */
        private String numcount;
        /**
         * Check it as text, e.g. "0".equals(getAllow()); any other value, null included, fails
         * that test.
         */
        private String allow;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNumcount() {
            return numcount;
        }

        public void setNumcount(String numcount) {
            this.numcount = numcount;
        }

        public String getAllow() {
            return allow;
        }

        public void setAllow(String allow) {
            this.allow = allow;
        }
    }

    /**
     * 一条回复.
     */
    public static class DataBean {

        private String content;
        private String nickname;
        /**
         * A raw string here, as in the feedback object; this bean does no parsing or formatting.
         */
        private String createDate;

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
    }
}
