/*
 * Value holder for the user's page balances and the price of the current job. Each field keeps
 * exactly what its setter received, and no totals, balances or prices are computed here.
 */
package com.epson.poc.fileupload.vo;

/**
 * The signed-in user's account at the print service (points and free pages left) and the price of the job being printed.
 */
public class UserPaperInfo {

	private int userId;
	private String userName;
	private String email;
	private String phoneNumber;
	private int advertisingPages;
	/**
	 * payPages is a long while the other page counts are int, so putting it into an int needs an
	 * explicit cast and can truncate large values.
	 */
	private long payPages;
	private int totalFreePages;
	private int totalAdvertisingPages;
	private int pagerSize;
	private boolean color;
	private boolean doubleSide;
	/**
	 * The money fields are float, so sums carry binary rounding error; for example, 0.1f is not
	 * held exactly, and values should be rounded before display.
	 */
	private float printSigleMoney;
	private float printTotalMoney;
	private float rebate;
	/**
	 * Defaults to false until setNetWork(true) is called.
	 */
	private boolean netWork;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getAdvertisingPages() {
		return advertisingPages;
	}

	public void setAdvertisingPages(int advertisingPages) {
		this.advertisingPages = advertisingPages;
	}

	public long getPayPages() {
		return payPages;
	}

	public void setPayPages(long payPages) {
		this.payPages = payPages;
	}

	public void setTotalFreePages(int totalFreePages) {
		this.totalFreePages = totalFreePages;
	}

	public int getTotalAdvertisingPages() {
		return totalAdvertisingPages;
	}

	public void setTotalAdvertisingPages(int totalAdvertisingPages) {
		this.totalAdvertisingPages = totalAdvertisingPages;
	}

	public void setPagerSize(int pagerSize) {
		this.pagerSize = pagerSize;
	}

	public void setColor(boolean color) {
		this.color = color;
	}

	/**
	 * Writes the doubleSide field.
	 */
	public void setDouble(boolean doubleSide) {
		this.doubleSide = doubleSide;
	}

	public float getPrintSigleMoney() {
		return printSigleMoney;
	}

	public void setPrintSigleMoney(float printSigleMoney) {
		this.printSigleMoney = printSigleMoney;
	}

	public void setPrintTotalMoney(float printTotalMoney) {
		this.printTotalMoney = printTotalMoney;
	}

	public float getRebate() {
		return rebate;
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
