/*
 * A mutable holder for one lottery entry: a user id, a result string, a point value and a long
 * creation value.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 *  抽奖记录
 */
public class LotteryRecord {
    /**
     * userId and pointValue are boxed, so they stay null when unset, while createDate is a
     * primitive long defaulting to 0; callers that unbox the first two must handle null.
     */
    private Long userId;
    private String lottery;
    private Integer pointValue;
    private long createDate;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getLottery() {
        return lottery;
    }

    public void setLottery(String lottery) {
        this.lottery = lottery;
    }

    public Integer getPointValue() {
        return pointValue;
    }

    public void setPointValue(Integer pointValue) {
        this.pointValue = pointValue;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
