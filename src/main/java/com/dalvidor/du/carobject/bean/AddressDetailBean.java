package com.dalvidor.du.carobject.bean;

/**
 * 联系人详情 (ADDRESS_LIST_DETAIL): data 是单个对象; name 为职务, rdname 为公司名
 * (MyDataBean 的同一形状: 多出的字段为空)
 */
public class AddressDetailBean extends MyDataBean {
}
