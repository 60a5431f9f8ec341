/*
 * Holds one card order together with its own copy of the merchant fields that AlipayConfig also
 * carries: partner, seller, RSA keys and notify URL. AlipayPayment.getLockOrderInfo reads partner,
 * seller, outSn, cardName, parValue, cardPrice and notifyUrl from it to build the order string.
 * Every field is a plain value with no checks, and null Strings are later written as "null" or
 * cause a NullPointerException where toString() is called.
 */
package com.ralretec.microcampus.ui.yixuncard;

public class CardOrderInfo {
    private String campusName;
    /**
     * Appended as text into total_fee, e.g. 12.5f becomes "12.5" and 10f becomes "10.0".
     */
    private float cardPrice;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String isLock;
    private String notifyUrl;
    /**
     * Used as out_trade_no in the lock order string.
     */
    private String outSn;
    private String parValue;
    private String partner;
    private String rsaAlipayPublic;
    private String rsaPrivate;
    private String seller;
    private String tipMessage;
    /**
     * getLockOrderInfo calls toString() on this value, so it must be non-null there.
     */
    private String cardName;

    public String getPartner() {
        return this.partner;
    }

    public String getIsLock() {
        return this.isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller() {
        return this.seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getRsaPrivate() {
        return this.rsaPrivate;
    }

    public void setRsaPrivate(String rsaPrivate) {
        this.rsaPrivate = rsaPrivate;
    }

    public String getRsaAlipayPublic() {
        return this.rsaAlipayPublic;
    }

    public void setRsaAlipayPublic(String rsaAlipayPublic) {
        this.rsaAlipayPublic = rsaAlipayPublic;
    }

    public String getNotifyUrl() {
        return this.notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getOutSn() {
        return this.outSn;
    }

    public void setOutSn(String outSn) {
        this.outSn = outSn;
    }

    public String getCardName() {
        return this.cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCampusName() {
        return this.campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getParValue() {
        return this.parValue;
    }

    public void setParValue(String parValue) {
        this.parValue = parValue;
    }

    public float getCardPrice() {
        return this.cardPrice;
    }

    public void setCardPrice(float cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getTipMessage() {
        return this.tipMessage;
    }

    public void setTipMessage(String tipMessage) {
        this.tipMessage = tipMessage;
    }
}
