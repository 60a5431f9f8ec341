/*
 * Holds the settings, parsed by fastjson from the decoded verify data, that tell VerifyHandler
 * which credential inputs to show and which hints to use. Its flag fields are strings:
 * VerifyHandler reads "0" as show or require and "1" as hide, and an empty flag also hides the
 * input.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

public class VerifyData {
	private String accountHint; // 账号输入框提示文字
	private String passwordHint; // 密码输入框提示文字
	private String dialogTip; // 对话框提示文字

	private String hasNeedAccount;// 是否需要账号信息
	private String hasNeedPassword;// 是否需要密码信息
	private String hasSecurityCode; // 是否需要验证码
	private String securityCodeUrl; // 验证码地址
	/**
	 * An empty value makes VerifyHandler send "" as the session ID.
	 */
	private String sessionId;	//登录session
	/**
	 * When "1", VerifyHandler shows the student/teacher choice unless the stored resource's verify
	 * type is also "1".
	 */
	private String needRole;

	public String getDialogTip() {
		return dialogTip;
	}

	public void setDialogTip(String dialogTip) {
		this.dialogTip = dialogTip;
	}

	public String getAccountHint() {
		return accountHint;
	}

	public void setAccountHint(String accountHint) {
		this.accountHint = accountHint;
	}

	public String getPasswordHint() {
		return passwordHint;
	}

	public void setPasswordHint(String passwordHint) {
		this.passwordHint = passwordHint;
	}

	public String getHasSecurityCode() {
		return hasSecurityCode;
	}

	public void setHasSecurityCode(String hasSecurityCode) {
		this.hasSecurityCode = hasSecurityCode;
	}

	public String getHasNeedAccount() {
		return hasNeedAccount;
	}

	public void setHasNeedAccount(String hasNeedAccount) {
		this.hasNeedAccount = hasNeedAccount;
	}

	public String getHasNeedPassword() {
		return hasNeedPassword;
	}

	public void setHasNeedPassword(String hasNeedPassword) {
		this.hasNeedPassword = hasNeedPassword;
	}

	public String getSecurityCodeUrl() {
		return securityCodeUrl;
	}

	public void setSecurityCodeUrl(String securityCodeUrl) {
		this.securityCodeUrl = securityCodeUrl;
	}
	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getNeedRole() {
		return needRole;
	}

	public void setNeedRole(String needRole) {
		this.needRole = needRole;
	}
	
}
