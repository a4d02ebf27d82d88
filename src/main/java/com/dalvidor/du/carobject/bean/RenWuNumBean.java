/*
 * Holds one int count; as a primitive it reads 0, not null, when never set, so a missing value
 * looks the same as zero.
 */
package com.dalvidor.du.carobject.bean;

/**
 * 任务数量 (REN_WU_NUM): data 为未处理任务的条数.
 */
public class RenWuNumBean {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
