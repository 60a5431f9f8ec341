/*
 * Carries the user's level, a remaining-times count, a link held in feiYoungUrl and a VIP flag, as
 * a plain bean with no validation.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 等级信息
 *
 */
public class LevelDTO {

    private int residualTimes;//剩余替换次数

    private String level;//等级
    private String feiYoungUrl;// 	成为飞扬用尸url
    /**
     * The flag is an int compared against 0 and 1, not a boolean. Unset, it reads 0.
     */
    private int isVip;//0：非VIP,1：是VIP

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
