/*
 * A bean for the result of a publish request: two success flags, is_succ and succ, and the
 * server's message. Both flags default to false.
 */
package com.ralretec.microcampus.ui.homepage.more;

/**
 * 发布类请求的结果
 */
public class BaseResult {

	private boolean is_succ;
	private boolean succ;
	private String message;

	public boolean isIs_succ() {
		return is_succ;
	}

	public void setIs_succ(boolean is_succ) {
		this.is_succ = is_succ;
	}

	public boolean isSucc() {
		return succ;
	}

	public void setSucc(boolean succ) {
		this.succ = succ;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
