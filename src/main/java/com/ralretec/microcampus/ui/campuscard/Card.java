/*
 * Holds a campus card's balance, its state as free text and its consumption records; each getter
 * returns exactly what its setter stored, with no checks.
 */
package com.ralretec.microcampus.ui.campuscard;

import java.util.List;

/**
 * 校园卡：余额、状态和消费记录
 */
public class Card {
	private double balance;
	private String state;
	/**
	 * Null until setCardRecord is called, because no empty list is created here.
	 */
	private List<CardRecord> cardRecord;

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<CardRecord> getCardRecord() {
		return cardRecord;
	}

	public void setCardRecord(List<CardRecord> cardRecord) {
		this.cardRecord = cardRecord;
	}
}
