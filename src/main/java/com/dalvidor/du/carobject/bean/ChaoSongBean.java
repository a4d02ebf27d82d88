package com.dalvidor.du.carobject.bean;

/**
 * 我的抄送(请假)列表: 抄送给我的请假申请, 字段同 ShenPiBean
 */
public class ChaoSongBean extends ShenPiBean {
}
