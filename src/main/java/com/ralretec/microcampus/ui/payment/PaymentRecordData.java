/*
 * One dated group of payment items. It is serializable so it can travel inside PaymentData, and
 * the date stays text as given.
 */
package com.ralretec.microcampus.ui.payment;

import java.util.List;

/**
 * 一天的缴费记录
 */
public class PaymentRecordData implements java.io.Serializable {
	private String date;
	private List<PaymentData.PaymentItem> items;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<PaymentData.PaymentItem> getItems() {
		return items;
	}

	public void setItems(List<PaymentData.PaymentItem> items) {
		this.items = items;
	}
}
