package com.ralretec.microcampus.ui.integralmall.model;

import com.ralretec.microcampus.ui.homepage.me.integralmall.model.PointDTO;

/**
 * 用户积分：积分值和积分规则地址，与积分商城的 PointDTO 为同一数据
 */
public class PointInfo extends PointDTO {
}
