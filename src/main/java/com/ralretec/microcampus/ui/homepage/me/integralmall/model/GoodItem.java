/*
 * A mutable data holder for one mall goods entry: an id, a name, counts, a point price, two int
 * flags, two further long fields, image and detail links, and exchange text. It has no constructor
 * logic or validation, so every field holds the Java default (0 or null) until a setter or a
 * reflective mapper fills it. Each of the twelve fields has exactly one getter and one setter.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 *  积分商城商品
 */
public class GoodItem {
    /**
     * Held as a primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;
    private String goodName;
    private long createAt;
    /**
     * No bounds are checked here; a zero or negative count is stored exactly as given.
     */
    private int residualCount;
    private int pointValue;
    /**
     * forVip and isFinish are ints, not booleans, so callers compare them against numbers; both
     * read 0 when never set.
     */
    private int forVip;
    private long exchangeAt;
    private String imgUrl;
    private String detailUrl;
    private String exchangeInfo;
    /**
     * Stored independently of residualCount; nothing in this class ties the two values together.
     */
    private int exchangeLimit;
    private int isFinish;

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
