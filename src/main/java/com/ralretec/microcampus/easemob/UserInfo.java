/*
 * Plain bean for both ends of a chat message: sender and receiver each have an id, a name and an
 * avatar. Each is a string with a getter and a setter.
 */
package com.ralretec.microcampus.easemob;

/**
 * Sender and receiver of a chat message (id, name, avatar), carried as JSON in the message attribute "attribute1".
 */
public class UserInfo {

	/**
	 * All six fields start as null and stay null until set, so a reader may get null for any of
	 * them.
	 */
	private String sendId;
	private String senderName;
	private String sendAvater;
	private String receiverId;
	private String receivererName;
	private String receiverAvater;

	public String getSendId() {
		return sendId;
	}

	/**
	 * The setters store the value exactly as given, with no trimming or checks, so empty or null
	 * values pass through.
	 */
	public void setSendId(String sendId) {
		this.sendId = sendId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSendAvater() {
		return sendAvater;
	}

	public void setSendAvater(String sendAvater) {
		this.sendAvater = sendAvater;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceivererName() {
		return receivererName;
	}

	public void setReceivererName(String receivererName) {
		this.receivererName = receivererName;
	}

	public String getReceiverAvater() {
		return receiverAvater;
	}

	public void setReceiverAvater(String receiverAvater) {
		this.receiverAvater = receiverAvater;
	}
}
