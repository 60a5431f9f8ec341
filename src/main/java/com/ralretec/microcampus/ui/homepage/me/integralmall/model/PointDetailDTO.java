package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 积分明细的一条记录, 与 TaskItem 为同一数据.
 */
public class PointDetailDTO extends TaskItem {
}
