/*
 * Plain data holder for a voucher account's query result: points, account number, names, balance,
 * a state flag, a sale-finished flag and two lists, each exposed through a getter and setter with
 * no validation or copying.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.ui.yixuncard.CardItem;

import java.util.ArrayList;
import java.util.List;

public class VoucherNumInfo {
	private int totalPoint; //可用积分
	private String voucherNum;
	private String name;
	private String campusName;
	private float balance; //余额
	private boolean state;
	private int isSaleFinish;//是否销售完毕 0：否   1：是
	
	/**
	 * Starts as an empty list, so getCardJson returns null only after setCardJson is given null;
	 * the getter hands out this same list, so callers' changes alter this object.
	 */
	private List<CardItem> cardJson = new ArrayList<CardItem>();
	
	private List<IntegralValue> integralValue = new ArrayList<IntegralValue>();

	public int getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getVoucherNum() {
		return voucherNum;
	}

	public void setVoucherNum(String voucherNum) {
		this.voucherNum = voucherNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public int getIsSaleFinish() {
		return isSaleFinish;
	}

	public void setIsSaleFinish(int isSaleFinish) {
		this.isSaleFinish = isSaleFinish;
	}

	public List<CardItem> getCardJson() {
		return cardJson;
	}

	public void setCardJson(List<CardItem> cardJson) {
		this.cardJson = cardJson;
	}

	public List<IntegralValue> getIntegralValue() {
		return integralValue;
	}

	/**
	 * Replaces the list reference directly; passing null makes later getIntegralValue calls return
	 * null.
	 */
	public void setIntegralValue(List<IntegralValue> integralValue) {
		this.integralValue = integralValue;
	}

	
}
