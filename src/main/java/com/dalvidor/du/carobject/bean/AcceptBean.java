package com.dalvidor.du.carobject.bean;

/**
 * 接收任务的结果: status "1" 为成功, msg 为提示.
 */
public class AcceptBean extends ResultBean {
}
