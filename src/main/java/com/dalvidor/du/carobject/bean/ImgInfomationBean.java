/*
 * Holds the chart reply: status and msg, then one DataBean with the point list, a maxValue and a
 * scale. Each point is a pair of Strings, so its value must be parsed to a number before plotting.
 * maxValue and scale already arrive as ints.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 首页折线图 (MAIN_LINE_GET_CAR_STATISTICS): 每天一个点, value 为数值, date 为 MM-dd.
 */
public class ImgInfomationBean {

    private String status;
    private String msg;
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
        private List<ListBean> list;
        /**
         * An int field defaults to 0 when it is never set, so a missing maxValue or scale cannot
         * be told apart from a real 0.
         */
        private int maxValue;
        private int scale;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public static class ListBean {
            /**
             * Text such as "15"; Integer.parseInt or Float.parseFloat turns it into the point's y
             * value.
             */
            private String value;
            private String date;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }
    }
}
