package com.dalvidor.du.carobject.bean;

/**
 * 可选的抄送人: 按部门分组, 每组的 deptuser 为该部门的人员; 字段同 ShenPiPersonBean
 */
public class ChaoSongPersonBean extends ShenPiPersonBean {
}
