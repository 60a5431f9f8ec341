/*
 * Plain holder for the two input hints of the verification dialog, filled through its setters;
 * each getter returns null until its field is set.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

/**
 * 认证对话框的输入提示: message1 为账号提示, message2 为密码提示
 */
public class CsbVerifyHints {

	private String message1;
	private String message2;

	public String getMessage1() {
		return message1;
	}

	public void setMessage1(String message1) {
		this.message1 = message1;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}
}
