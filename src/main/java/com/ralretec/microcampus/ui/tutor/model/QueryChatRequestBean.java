/*
 * Request body for asking for chat messages in a time window: a caller fills start, end and
 * maxSize plus its client type and version, and nothing here checks them.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * Query for chat messages between two times, at most maxSize of them.
 */
public class QueryChatRequestBean {

	private String start;
	private String end;
	/**
	 * maxSize is a primitive int, so a request whose caller never sets it carries 0.
	 */
	private int maxSize;
	private String clientType;
	private String clientVersion;

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}
}
