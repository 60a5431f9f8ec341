/*
 * Holds three string messages, each with a getter and setter. Nothing is validated, so any field
 * that is never set stays null.
 */
package com.ralretec.microcampus.ui.homepage.verifyandbind;

/**
 * 	绑定信息Entity
 *
 */

public class BindMessage {	
	
	private String Message1;
	
	private String Message2;
	
	private String Message3;

	public String getMessage1() {
		return Message1;
	}

	public void setMessage1(String message1) {
		Message1 = message1;
	}

	public String getMessage2() {
		return Message2;
	}

	public void setMessage2(String message2) {
		Message2 = message2;
	}

	public String getMessage3() {
		return Message3;
	}

	public void setMessage3(String message3) {
		Message3 = message3;
	}
	
	
}
