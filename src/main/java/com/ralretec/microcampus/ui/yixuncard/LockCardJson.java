/*
 * Carries one card top-up order as plain bean properties: a lock flag, payee and seller accounts,
 * a private and a public key as text, a callback URL, the merchant order number, card and school
 * names, face value, amount and a prompt text. Each field has a matching getter and setter with no
 * checks, so any JSON binder that works through bean accessors can fill it. Nothing ties the
 * fields to one another.
 */
package com.ralretec.microcampus.ui.yixuncard;

public class LockCardJson {
	private String isLock;
	private String partner;//收银方
	private String seller;//卖家支付宝账号
	private String rsaPrivate;//商户私钥
	private String rsaAlipayPublic;//支付宝公钥
	private String notifyUrl;//异步通知URL
	private String outSn;//商家网站唯一订单号
	private String cardName;//充值校园卡名字
	private String campusName;//充值学校名字
	private String parValue;//充值面值
	/**
	 * Unlike the text fields, this amount is a primitive float, so it reads 0.0 when never set and
	 * holds only about seven significant digits.
	 */
	private float cardPrice;//充值金额
	private String tipMessage;//提示语
	public String getPartner() {
		return partner;
	}
	public String getIsLock() {
		return isLock;
	}
	public void setIsLock(String isLock) {
		this.isLock=isLock;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getSeller() {
		return seller;
	}
	public void setSeller(String seller) {
		this.seller = seller;
	}
	public String getRsaPrivate() {
		return rsaPrivate;
	}
	public void setRsaPrivate(String rsaPrivate) {
		this.rsaPrivate = rsaPrivate;
	}
	public String getRsaAlipayPublic() {
		return rsaAlipayPublic;
	}
	public void setRsaAlipayPublic(String rsaAlipayPublic) {
		this.rsaAlipayPublic = rsaAlipayPublic;
	}
	public String getNotifyUrl() {
		return notifyUrl;
	}
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
	public String getOutSn() {
		return outSn;
	}
	public void setOutSn(String outSn) {
		this.outSn = outSn;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public String getCampusName() {
		return campusName;
	}
	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}
	public String getParValue() {
		return parValue;
	}
	public void setParValue(String parValue) {
		this.parValue = parValue;
	}
	public float getCardPrice() {
		return cardPrice;
	}
	public void setCardPrice(float cardPrice) {
		this.cardPrice = cardPrice;
	}
	public String getTipMessage() {
		return tipMessage;
	}
	public void setTipMessage(String tipMessage) {
		this.tipMessage = tipMessage;
	}
	
}
