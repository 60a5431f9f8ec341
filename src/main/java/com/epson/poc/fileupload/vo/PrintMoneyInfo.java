package com.epson.poc.fileupload.vo;

/**
 * The price the print service asks for one print job: per page, total and discount.
 */
public class PrintMoneyInfo {

	private float unitPrice;
	private float totalPrice;
	private float discount;
	private boolean netWork;

	public float getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(float unitPrice) {
		this.unitPrice = unitPrice;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public boolean isNetWork() {
		return netWork;
	}

	public void setNetWork(boolean netWork) {
		this.netWork = netWork;
	}
}
