package com.dalvidor.du.carobject.bean;

/**
 * 考勤申述提交的回复: 只有 status 和 msg
 */
public class ComplainBean extends ResultBean {
}
