/*
 * Data holder for one trade order, combining payment details with the card it delivers. Each field
 * has a plain getter and setter that store values unchanged.
 */
package com.ralretec.microcampus.ui.yixuncard;

import java.util.Date;

public class TradeOrder {
	private String tradeStatus;
	/**
	 * totalFee is kept as text, while parValue is an int and pointPrice a float, so converting
	 * between them is left to callers.
	 */
	private String totalFee;
	private String subject;
	private String outTradeNo;
	/**
	 * getNotifyRegTime and setNotifyRegTime pass the same Date object through, so a caller's
	 * changes to it show up in the order.
	 */
	private Date notifyRegTime;
	private String tradeNo;
	private String cardNo;
	private String cardPasswd;
	/**
	 * Unset numeric fields read as 0 and 0.0f, and unset object fields read as null.
	 */
	private int parValue;
	private float pointPrice;
	
	public int getParValue() {
		return parValue;
	}
	public void setParValue(int parValue) {
		this.parValue = parValue;
	}
	public float getPointPrice() {
		return pointPrice;
	}
	public void setPointPrice(float pointPrice) {
		this.pointPrice = pointPrice;
	}
	public String getTradeStatus() {
		return tradeStatus;
	}
	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}
	public String getTotalFee() {
		return totalFee;
	}
	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	public Date getNotifyRegTime() {
		return notifyRegTime;
	}
	public void setNotifyRegTime(Date notifyRegTime) {
		this.notifyRegTime = notifyRegTime;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getCardPasswd() {
		return cardPasswd;
	}
	public void setCardPasswd(String cardPasswd) {
		this.cardPasswd = cardPasswd;
	}

}
