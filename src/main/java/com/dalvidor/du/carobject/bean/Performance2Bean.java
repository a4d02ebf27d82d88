package com.dalvidor.du.carobject.bean;

/**
 * One row of the monthly performance overview: a group header (viewType 2: name and icon) or a
 * person (viewType 1: userid, name, goal, really, read from the reply by Gson). date (yyyy-MM)
 * and type ("0" 顾问, "1" 班组) are what the person's statistics page is opened with.
 */
public class Performance2Bean {

    private String userid;
    private String name;
    private String goal;
    private String really;
    private int viewType;
    private int iconRes;
    private String date;
    private String type;

    public Performance2Bean() {
    }

    public Performance2Bean(String name, int viewType, int iconRes) {
        this.name = name;
        this.viewType = viewType;
        this.iconRes = iconRes;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getGoal() {
        return goal;
    }

    public String getReally() {
        return really;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
