/*
 * Pairs a count and a key string with one nested LotteryRecord, all exposed through plain getters
 * and setters.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 抽奖信息
 */
public class LotteryInfo {
    private int count;
    private String secretKey;
    /**
     * Created eagerly so getLotteryDetail returns a non-null record on a fresh instance; the
     * setter can still replace it with null.
     */
    private LotteryRecord lotteryDetail = new LotteryRecord();

    public LotteryRecord getLotteryDetail() {
        return lotteryDetail;
    }

    public void setLotteryDetail(LotteryRecord lotteryDetail) {
        this.lotteryDetail = lotteryDetail;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
