/*
 * Data holder for one voucher account: its number, name, campus name, balance, a state flag, a
 * sale-finished int and total points, plus lists of CardItem and IntegralValue entries. Both lists
 * start empty, so their getters return a non-null list unless a setter stores null.
 */
package com.ralretec.microcampus.ui.yixunvoucher;

import com.ralretec.microcampus.ui.yixuncard.CardItem;

import java.util.ArrayList;
import java.util.List;

public class VoucherInfo {
	private String voucherNum;
	private String name;
	private String campusName;
	private float balance;
	private boolean state;
	private int saleFinish;
	private int totalPoint;
	public int getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(int totalPoint) {
		this.totalPoint = totalPoint;
	}

	/**
	 * The list setters keep the caller's list reference itself, so later changes the caller makes
	 * to that list show through this object.
	 */
	private List<CardItem> cardJson = new ArrayList<CardItem>();
	private List<IntegralValue> integralValue = new ArrayList<IntegralValue>();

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

	/**
	 * These accessors are named IsSaleFinish but read and write the int field saleFinish, so
	 * callers get an int, not a boolean.
	 */
	public int getIsSaleFinish() {
		return saleFinish;
	}

	public void setIsSaleFinish(int saleFinish) {
		this.saleFinish = saleFinish;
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

	public void setIntegralValue(List<IntegralValue> integralValue) {
		this.integralValue = integralValue;
	}

}
