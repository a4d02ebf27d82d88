package com.dalvidor.du.carobject.bean;

/**
 * 我的抄送(报销)列表: 抄送给我的报销申请, 字段同 BaoXiaoShenPiBean
 */
public class BaoXIaoChaoSongBean extends BaoXiaoShenPiBean {
}
