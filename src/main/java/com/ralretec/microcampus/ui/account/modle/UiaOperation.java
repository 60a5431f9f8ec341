/*
 * Records registration and login-attempt data for a user. Nothing here derives registerYear or
 * registerMonth from registerDate, so the three agree only if the caller sets them together. The
 * Date fields are stored and returned by reference, so altering a returned Date changes this
 * object.
 */
package com.ralretec.microcampus.ui.account.modle;

import java.util.Date;

public class UiaOperation {
	private Date registerDate;//注册日期
	private String registerYear;//注册年份
	private String registerMonth;//注册月份
	private String isFirstLogin;//是否为第一次登陆
	/**
	 * Held as a String, so the count must be parsed before any arithmetic.
	 */
	private String loginErrorTime;//登录错误的次数
	private Date loginErrorDate;//上次错误后，再次可登录时间
	
	public Date getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(Date registerDate) {
		this.registerDate = registerDate;
	}
	public String getRegisterYear() {
		return registerYear;
	}
	public void setRegisterYear(String registerYear) {
		this.registerYear = registerYear;
	}
	public String getRegisterMonth() {
		return registerMonth;
	}
	public void setRegisterMonth(String registerMonth) {
		this.registerMonth = registerMonth;
	}
	public String getIsFirstLogin() {
		return isFirstLogin;
	}
	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
	public String getLoginErrorTime() {
		return loginErrorTime;
	}
	public void setLoginErrorTime(String loginErrorTime) {
		this.loginErrorTime = loginErrorTime;
	}
	public Date getLoginErrorDate() {
		return loginErrorDate;
	}
	public void setLoginErrorDate(Date loginErrorDate) {
		this.loginErrorDate = loginErrorDate;
	}

}
