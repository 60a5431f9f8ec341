/*
 * Tells whether VIP is supported, using the 0/1 int flag, and gives a detail link. isSupportVip
 * defaults to 0 and detailUrl to null.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * vip信息
 *
 */
public class VipDTO {
    private int isSupportVip;//是否支持vip 0:不支持 1:支持
    private String detailUrl;//详情url

    public int getIsSupportVip() {
        return isSupportVip;
    }

    public void setIsSupportVip(int isSupportVip) {
        this.isSupportVip = isSupportVip;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
