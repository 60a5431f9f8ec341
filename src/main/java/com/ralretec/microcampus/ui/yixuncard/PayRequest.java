/*
 * Carries fourteen String fields describing one payment request: partner identity, order ids,
 * product number, amount, rating, goods name and count, four supply organisation codes and a
 * signature. Amounts and counts are also Strings, so this class applies no numeric parsing,
 * formatting or range checks; callers own the text format. Each field starts as null, and setters
 * store exactly what they are given.
 */
package com.ralretec.microcampus.ui.yixuncard;

public class PayRequest {
    private String goodsCount;
    private String goodsName;
    private String orderId;
    private String partnerId;
    private String partnerName;
    private String partnerOrderId;
    private String productNo;
    private String rating;
    /**
     * Stored as given; this class computes and checks no signature.
     */
    private String sig;
    /**
     * The four supply organisation codes are separate fields rather than a list; each one is set
     * and read on its own.
     */
    private String supplyOrgCode1;
    private String supplyOrgCode2;
    private String supplyOrgCode3;
    private String supplyOrgCode4;
    /**
     * A String, so any decimal format of the amount is decided by whoever sets it.
     */
    private String txnAmount;

    public String getPartnerId() {
        return this.partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerName() {
        return this.partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getSupplyOrgCode1() {
        return this.supplyOrgCode1;
    }

    public void setSupplyOrgCode1(String supplyOrgCode1) {
        this.supplyOrgCode1 = supplyOrgCode1;
    }

    public String getSupplyOrgCode2() {
        return this.supplyOrgCode2;
    }

    public void setSupplyOrgCode2(String supplyOrgCode2) {
        this.supplyOrgCode2 = supplyOrgCode2;
    }

    public String getSupplyOrgCode3() {
        return this.supplyOrgCode3;
    }

    public void setSupplyOrgCode3(String supplyOrgCode3) {
        this.supplyOrgCode3 = supplyOrgCode3;
    }

    public String getSupplyOrgCode4() {
        return this.supplyOrgCode4;
    }

    public void setSupplyOrgCode4(String supplyOrgCode4) {
        this.supplyOrgCode4 = supplyOrgCode4;
    }

    public String getProductNo() {
        return this.productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getPartnerOrderId() {
        return this.partnerOrderId;
    }

    public void setPartnerOrderId(String partnerOrderId) {
        this.partnerOrderId = partnerOrderId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTxnAmount() {
        return this.txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsCount() {
        return this.goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getSig() {
        return this.sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
