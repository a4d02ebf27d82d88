package com.dalvidor.du.carobject.bean;

/**
 * 待接收任务列表: the same reply as FirstBean (SecondBean.DataBean.RepairListBean is FirstBean's).
 */
public class SecondBean extends FirstBean {
}
