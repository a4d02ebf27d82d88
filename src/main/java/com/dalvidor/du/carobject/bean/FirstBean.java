/*
 * Holds the task list reply on two levels: data is a list of DataBean, and each DataBean holds its
 * own repairList of tasks. To show every task, a reader walks data and then each repairList in
 * turn, so the tasks of the second DataBean follow all those of the first. There is no msg field,
 * so status is the only signal a reply carries.
 */
package com.dalvidor.du.carobject.bean;

import java.util.List;

/**
 * 任务列表 (全部/进行中/已完成): each data entry carries its own repairList, flattened by the list.
 */
public class FirstBean {

    private String status;
    /**
     * Either level can be null, so a null data list or a null repairList inside one entry must be
     * skipped when flattening.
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

    public static class DataBean {

        /**
         * Null when an entry carries no repairList; both null and an empty list add no tasks.
         */
        private List<RepairListBean> repairList;

        public List<RepairListBean> getRepairList() {
            return repairList;
        }

        public void setRepairList(List<RepairListBean> repairList) {
            this.repairList = repairList;
        }

        /**
         * One task. taskid and status are Strings: the detail screen reads them with
         * getStringExtra. status: "0" 待接收, "2" 进行中, "1" 已完成.
         */
        public static class RepairListBean {

            private String taskid;
            /**
             * Compared as text, so test it with "2".equals(status) rather than a numeric check;
             * this also gives false for null instead of throwing.
             */
            private String status;
            private String muxname;
            private String repair_number;
            private String createDate;
            private String car_number;

            public String getTaskid() {
                return taskid;
            }

            public void setTaskid(String taskid) {
                this.taskid = taskid;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getMuxname() {
                return muxname;
            }

            public void setMuxname(String muxname) {
                this.muxname = muxname;
            }

            public String getRepair_number() {
                return repair_number;
            }

            public void setRepair_number(String repair_number) {
                this.repair_number = repair_number;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public String getCar_number() {
                return car_number;
            }

            public void setCar_number(String car_number) {
                this.car_number = car_number;
            }
        }
    }
}
