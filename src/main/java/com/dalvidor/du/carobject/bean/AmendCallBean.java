package com.dalvidor.du.carobject.bean;

/**
 * 修改手机号的结果: status "1" 为成功.
 */
public class AmendCallBean extends ResultBean {
}
