/*
 * Holds the home totals reply: status, msg and one DataBean of totals. The money sums are Strings
 * and the counts are ints, so the two kinds are read differently.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 首页合计 (MAIN_LINE_INDEX): 总金额, 已完成金额, 车单数, 已完成数.
 */
public class MainLineBean {

    private String status;
    private String msg;
    /**
     * Null when absent, so check it before reading the totals.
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
         * Money is text such as "1200.50", so it must be parsed, for example as a BigDecimal,
         * before the finished sum can be compared with the total.
         */
        private String totalMoney;
        private String finishMoney;
        /**
         * An int field defaults to 0 when it is never set.
         */
        private int carNumber;
        private int finishNumber;

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getFinishMoney() {
            return finishMoney;
        }

        public void setFinishMoney(String finishMoney) {
            this.finishMoney = finishMoney;
        }

        public int getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(int carNumber) {
            this.carNumber = carNumber;
        }

        public int getFinishNumber() {
            return finishNumber;
        }

        public void setFinishNumber(int finishNumber) {
            this.finishNumber = finishNumber;
        }
    }
}
