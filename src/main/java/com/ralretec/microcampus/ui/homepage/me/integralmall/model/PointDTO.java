/*
 * Carries the user's point balance and the address of the points-rule page. pointValue reads 0
 * until it is set.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 积分信息
 *
 */
public class PointDTO {
    private String pointRuleUrl;//积分规则页面
    private int    pointValue;//积分值

    public String getPointRuleUrl() {
        return pointRuleUrl;
    }

    public void setPointRuleUrl(String pointRuleUrl) {
        this.pointRuleUrl = pointRuleUrl;
    }

    public int getPointValue() {
        return pointValue;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }
}
