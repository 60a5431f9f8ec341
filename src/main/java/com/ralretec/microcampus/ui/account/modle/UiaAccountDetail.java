/*
 * Holds the account numbers a user links (login phone, student number, library card, campus card,
 * academic system account), a permit flag and one password. Accessors store and return values
 * unchanged, with no checks, and every field stays null until set.
 */
package com.ralretec.microcampus.ui.account.modle;

public class UiaAccountDetail {
	private String loginNumber;//登录的用户名电话
	private String userNumber;//学号
	/**
	 * Nothing keeps this in step with the verifidNumber held in LoginUserInfo; each is set on its
	 * own.
	 */
	private String verifidNumber;//验证码
	private String libraryNumber;//图书证编号
	private String cardNumber;//一卡通编号
	private String educationNumber;//教务系统用户名、学号关联的教务系统账户
	private String permit;//是否有身份验证码，即是否需要输入验证码
	/**
	 * One field serves all three services, so each call to setPassword replaces the value used for
	 * all of them.
	 */
	private String password;//用户密码：包含教务系统、一卡通、图书馆的密码，保存用户最后一次设置的密码
	
	
	public String getPermit() {
		return permit;
	}
	public void setPermit(String permit) {
		this.permit = permit;
	}
	public String getEducationNumber() {
		return educationNumber;
	}
	public void setEducationNumber(String educationNumber) {
		this.educationNumber = educationNumber;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getLibraryNumber() {
		return libraryNumber;
	}
	public void setLibraryNumber(String libraryNumber) {
		this.libraryNumber = libraryNumber;
	}
	public String getVerifidNumber() {
		return verifidNumber;
	}
	public void setVerifidNumber(String verifidNumber) {
		this.verifidNumber = verifidNumber;
	}
	public String getUserNumber() {
		return userNumber;
	}
	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}
	public String getLoginNumber() {
		return loginNumber;
	}
	public void setLoginNumber(String loginNumber) {
		this.loginNumber = loginNumber;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
}
