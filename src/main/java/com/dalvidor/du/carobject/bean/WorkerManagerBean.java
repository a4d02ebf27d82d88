package com.dalvidor.du.carobject.bean;

/**
 * 某职务的员工列表 (WORKER_MANAGER): 与搜索结果 SerchBean 同形, DataBean 即 SerchBean.DataBean
 */
public class WorkerManagerBean extends SerchBean {

}
