/*
 * Setter-filled holder for one price rule; every value is stored as given, with no range checks or
 * rounding.
 */
package com.epson.poc.fileupload.vo;

/**
 * One price rule of the print service (paper size, colour, sides, least pages, price per page, discount).
 */
public class UnitPriceInfo {

	private int id;
	private boolean color;
	private int pagerSize;
	private int leastPages;
	private float price;
	private boolean doubleSide;
	/**
	 * The rebate is a float kept exactly as passed in; nothing here applies it to the price.
	 */
	private float rebate;
	private boolean netWork;

	public void setId(int id) {
		this.id = id;
	}

	public void setColor(boolean color) {
		this.color = color;
	}

	public void setPagerSize(int pagerSize) {
		this.pagerSize = pagerSize;
	}

	public void setLeastPages(int leastPages) {
		this.leastPages = leastPages;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * Writes the doubleSide field.
	 */
	public void setDouble(boolean doubleSide) {
		this.doubleSide = doubleSide;
	}

	public void setRebate(float rebate) {
		this.rebate = rebate;
	}

	public boolean isNetWork() {
		return netWork;
	}

	public void setNetWork(boolean netWork) {
		this.netWork = netWork;
	}
}
