/*
 * A two-field holder: an int point value and a URL string, each with a plain getter and setter and
 * no checks.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 *  积分规则
 */
public class PointRule {

    private int pointValue;

    private String pointRuleUrl;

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
