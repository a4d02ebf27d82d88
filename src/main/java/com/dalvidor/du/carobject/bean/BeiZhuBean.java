package com.dalvidor.du.carobject.bean;

/**
 * 提交备注的回复: 只有 status 和 msg
 */
public class BeiZhuBean extends ResultBean {
}
