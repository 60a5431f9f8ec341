package com.ralretec.microcampus.xmpp.message.model;

/**
 * Voice clip of a chat message: the uploaded file and its length in seconds. Stored as the message content (JSON).
 */
public class Voice {

	private String url;
	private int second;

	public Voice() {
	}

	public Voice(int second, String url) {
		this.second = second;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}
}
