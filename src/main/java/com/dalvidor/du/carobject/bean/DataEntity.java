package com.dalvidor.du.carobject.bean;

/**
 * 折线图的一个点; 首页只建了它的空列表.
 */
public class DataEntity {
}
