package com.ralretec.microcampus.xmpp;

/**
 * The body of an XMPP push: its type (e.g. findTutor) and its data object.
 */
public class MessageBody {

	private String type;
	private Object data;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
