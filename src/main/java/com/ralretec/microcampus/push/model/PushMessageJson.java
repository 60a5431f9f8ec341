package com.ralretec.microcampus.push.model;

/**
 * A JPush message text: result holds the JSON of the PushMessage.
 */
public class PushMessageJson {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
