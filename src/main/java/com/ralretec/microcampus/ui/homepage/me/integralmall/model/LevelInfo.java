/*
 * A mutable holder for a level string, a remaining-times count, a link string and an int VIP flag;
 * it only stores and returns these values, with no checks.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 等级信息
 */
public class LevelInfo {
    private String level;
    private int residualTimes;
    private String feiYoungUrl;
    /**
     * An int rather than a boolean, so it reads 0 when unset.
     */
    private int isVip;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getResidualTimes() {
        return residualTimes;
    }

    public void setResidualTimes(int residualTimes) {
        this.residualTimes = residualTimes;
    }

    public String getFeiYoungUrl() {
        return feiYoungUrl;
    }

    public void setFeiYoungUrl(String feiYoungUrl) {
        this.feiYoungUrl = feiYoungUrl;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }
}
