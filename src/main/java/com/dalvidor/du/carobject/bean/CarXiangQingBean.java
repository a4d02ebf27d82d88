/*
 * Plain holder for one response: a message, a status string and two amounts kept as double, each
 * reached only through its getter and setter.
 */
package com.dalvidor.du.carobject.bean;

public class CarXiangQingBean {
    private String msg;
    /**
     * Unset amounts stay 0.0, so a missing value reads the same as a real zero.
     */
    private double repairsmoney;
    private double materialsmoney;
    private String status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public double getRepairsmoney() {
        return repairsmoney;
    }

    public void setRepairsmoney(double repairsmoney) {
        this.repairsmoney = repairsmoney;
    }

    public double getMaterialsmoney() {
        return materialsmoney;
    }

    public void setMaterialsmoney(double materialsmoney) {
        this.materialsmoney = materialsmoney;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
