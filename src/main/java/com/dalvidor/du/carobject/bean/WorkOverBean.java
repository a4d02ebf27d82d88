package com.dalvidor.du.carobject.bean;

/**
 * 完成任务的结果: status "1" 为成功, msg 为提示.
 */
public class WorkOverBean extends ResultBean {
}
