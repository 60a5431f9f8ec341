/*
 * One saved delivery query: company code and name, tracking number, time and verify flag, all
 * strings, stored with no checks.
 */
package com.ralretec.microcampus.ui.delivery;

/**
 * 一条快递查询记录
 */
public class DeliveryRecord {
	private String code;
	private String name;
	/**
	 * The tracking number is a string, so leading zeros are kept.
	 */
	private String num;
	private String time;
	private String verify;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}
}
