package com.dalvidor.du.carobject.bean;

/**
 * 修改密码的结果: status "1" 为成功, msg 为提示.
 */
public class SettingPswdBean extends ResultBean {
}
