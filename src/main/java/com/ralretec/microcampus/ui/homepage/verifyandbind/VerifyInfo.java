/*
 * Mutable bean that describes how a verification dialog is set up. It carries the prompt text, the
 * account and password hints, and whether the account, password and security-code fields are
 * shown. It also holds the security-code image location and a session id. Every field is a String,
 * including the three show/hide flags, and each stays null until its setter is called.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

/**
 * 校验信息
 */
public class VerifyInfo {
	
	/**
	 * 提示消息
	 */
	private String dialogTip;
	
	/**
	 * 账号消息提示
	 */
	private String accountHint;
	
	/**
	 * 密码消息提示
	 */
	private String passwordHint;
	
	/**
	 * 验证码是否显示
	 */
	private String hasSecurityCode;
	
	/**
	 * 账号是否需要显示
	 */
	private String hasNeedAccount;
	
	/**
	 * 密码是否需要显示
	 */
	private String hasNeedPassword;
	
	/**
	 * 验证码图片的链接
	 */
	private String securityCodeUrl;
	
	/**
	 * 会话ID
	 */
	private String sessionId;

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

	/**
	 * Returns the flag as a raw String. Callers decide which value means shown, and null means it
	 * was never set.
	 */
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
	
	
}
