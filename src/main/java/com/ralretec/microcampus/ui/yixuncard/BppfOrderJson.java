/*
 * Holds one payment order as fourteen string fields. These cover the partner's identity, up to
 * four supply organisation codes, order ids, amount, rating, goods and a signature. Every field,
 * including the amount and the count, is a String stored and returned as given. Any parsing,
 * formatting or checking of these values happens outside this class.
 */
package com.ralretec.microcampus.ui.yixuncard;

/**
 * 翼支付订单
 */
public class BppfOrderJson {
	private String partnerId;
	private String partnerName;
	/**
	 * Four separate code fields rather than an array, so each one can independently be left null.
	 */
	private String supplyOrgCode1;
	private String supplyOrgCode2;
	private String supplyOrgCode3;
	private String supplyOrgCode4;
	private String productNo;
	/**
	 * The partner's order id and orderId are kept apart, so the two can hold different values.
	 */
	private String partnerOrderId;
	private String orderId;
	/**
	 * The amount is text, not a number; parse it before comparing or adding.
	 */
	private String txnAmount;
	private String rating;
	private String goodsName;
	private String goodsCount;
	/**
	 * The signature is only stored next to the other fields; nothing here computes or verifies it.
	 */
	private String sig;

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public String getSupplyOrgCode1() {
		return supplyOrgCode1;
	}

	public void setSupplyOrgCode1(String supplyOrgCode1) {
		this.supplyOrgCode1 = supplyOrgCode1;
	}

	public String getSupplyOrgCode2() {
		return supplyOrgCode2;
	}

	public void setSupplyOrgCode2(String supplyOrgCode2) {
		this.supplyOrgCode2 = supplyOrgCode2;
	}

	public String getSupplyOrgCode3() {
		return supplyOrgCode3;
	}

	public void setSupplyOrgCode3(String supplyOrgCode3) {
		this.supplyOrgCode3 = supplyOrgCode3;
	}

	public String getSupplyOrgCode4() {
		return supplyOrgCode4;
	}

	public void setSupplyOrgCode4(String supplyOrgCode4) {
		this.supplyOrgCode4 = supplyOrgCode4;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getPartnerOrderId() {
		return partnerOrderId;
	}

	public void setPartnerOrderId(String partnerOrderId) {
		this.partnerOrderId = partnerOrderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTxnAmount() {
		return txnAmount;
	}

	public void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		this.goodsCount = goodsCount;
	}

	public String getSig() {
		return sig;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}
}
