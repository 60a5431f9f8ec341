/*
 * A plain data holder with a string success flag, a string of exchange text and an int finish
 * flag, each read and written only through its own getter and setter.
 */
package com.ralretec.microcampus.ui.homepage.me.integralmall.model;

/**
 * 积分兑换结果
 */
public class ExchangeResult {
    /**
     * Kept as a String rather than a boolean, so callers compare it as text.
     */
    private String isSuccess;
    private String exchangeInfo;
    private int isFinish;

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getExchangeInfo() {
        return exchangeInfo;
    }

    public void setExchangeInfo(String exchangeInfo) {
        this.exchangeInfo = exchangeInfo;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }
}
