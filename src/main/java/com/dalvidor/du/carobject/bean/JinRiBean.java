/*
 * Holds a response made of a message, a status string and one nested DataBean of summary figures.
 * The outer object only wraps; the figures live in DataBean, where counts are int and money
 * amounts double. Nothing is computed here: every accessor reads or writes its field unchanged.
 */
package com.dalvidor.du.carobject.bean;

public class JinRiBean {

    /**
     * Null until set, so callers must check getData before reading any figure.
     */
    private DataBean data;
    private String msg;
    private String status;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be created without an outer JinRiBean instance.
     */
    public static class DataBean {

        /**
         * The four *Number fields are int counts and the four money-like fields doubles; unset
         * ones read as 0 and 0.0, which cannot be told apart from a real zero.
         */
        private int storeCardNumber;
        private double frequencyCardMoney;
        private double balance;
        private int frequencyCardNumber;
        private int renewNumber;
        private double storeCardMoney;
        private int newClinetNumber;
        private double renewMoney;

        /**
         * Amounts are binary doubles, so sums of them can carry rounding error and need formatting
         * before display.
         */
        public double getStoreCardMoney() {
            return storeCardMoney;
        }

        public void setStoreCardMoney(double storeCardMoney) {
            this.storeCardMoney = storeCardMoney;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public int getRenewNumber() {
            return renewNumber;
        }

        public void setRenewNumber(int renewNumber) {
            this.renewNumber = renewNumber;
        }

        public int getStoreCardNumber() {
            return storeCardNumber;
        }

        public void setStoreCardNumber(int storeCardNumber) {
            this.storeCardNumber = storeCardNumber;
        }

        public double getFrequencyCardMoney() {
            return frequencyCardMoney;
        }

        public void setFrequencyCardMoney(double frequencyCardMoney) {
            this.frequencyCardMoney = frequencyCardMoney;
        }

        public int getNewClinetNumber() {
            return newClinetNumber;
        }

        public void setNewClinetNumber(int newClinetNumber) {
            this.newClinetNumber = newClinetNumber;
        }

        public int getFrequencyCardNumber() {
            return frequencyCardNumber;
        }

        public void setFrequencyCardNumber(int frequencyCardNumber) {
            this.frequencyCardNumber = frequencyCardNumber;
        }

        public double getRenewMoney() {
            return renewMoney;
        }

        public void setRenewMoney(double renewMoney) {
            this.renewMoney = renewMoney;
        }
    }
}
