/*
 * Unchecked exception that carries a numeric code and a message, which getMessage returns exactly
 * as passed to the constructor.
 */
package com.umeng.analytics.social;

public class SocialException extends RuntimeException {
	/**
	 * Constructors that take no code leave it at 5000; only the (int, String) constructor changes
	 * it.
	 */
	protected int code = 5000;
	private String detailMessage = "";

	public SocialException(int code, String detailMessage) {
		super(detailMessage);
		this.code = code;
		this.detailMessage = detailMessage;
	}

	public SocialException(String detailMessage) {
		super(detailMessage);
		this.detailMessage = detailMessage;
	}

	public SocialException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
		this.detailMessage = detailMessage;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return detailMessage;
	}

}
