/*
 * A delivery company as read from JSON: code, name and verify, all strings, passed through setters
 * and getters unchanged.
 */
package com.ralretec.microcampus.ui.delivery;

/**
 * 快递公司；verify 表示查询是否需要验证码
 */
public class CompanyJson {
	private String code;
	private String name;
	/**
	 * A string, not a boolean, so callers decide how its values are read.
	 */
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

	public String getVerify() {
		return verify;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}
}
