/*
 * Holds one item that can be exchanged for points as plain fields with getters and setters, and
 * has no logic of its own. Flags are ints rather than booleans, so callers compare them with the
 * values given in the field comments. Every field keeps its Java default (0 or null) until its
 * setter is called.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 商品信息
 *
 */
public class GoodsDTO {

    /**
     * Both timestamps are kept as raw longs, and no unit or format is applied in this class.
     */
    private long createAt;
    private long exchangeAt;
    private long id;
    private int forVip;//是否仅供vip用尸 0:否 1:是
    private int pointValue;//积分
    /**
     * Setters accept any int, so nothing here keeps residualCount at or below exchangeLimit or
     * above zero. Callers must not assume these two fields are consistent.
     */
    private int residualCount;//可兑换剩余次数
    private int exchangeLimit;//可兑换限次
    /**
     * The getter is named getIsFinish to match the field. Any bean or JSON mapping that relies on
     * that name keeps working only if both are renamed together.
     */
    private int isFinish;//0：未抢完，1：已抢完

    private String goodName;//商品名称
    private String imgUrl;//商品图片
    private String exchangeInfo;//兑换信息
    private String detailUrl;//详情路径

    public int getExchangeLimit() {
        return exchangeLimit;
    }

    public void setExchangeLimit(int exchangeLimit) {
        this.exchangeLimit = exchangeLimit;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public int getResidualCount() {
        return residualCount;
    }

    public void setResidualCount(int residualCount) {
        this.residualCount = residualCount;
    }

    public int getPointValue() {
        return pointValue;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getForVip() {
        return forVip;
    }

    public void setForVip(int forVip) {
        this.forVip = forVip;
    }

    public long getExchangeAt() {
        return exchangeAt;
    }

    public void setExchangeAt(long exchangeAt) {
        this.exchangeAt = exchangeAt;
    }

    public String getExchangeInfo() {
        return exchangeInfo;
    }

    public void setExchangeInfo(String exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
