/*
 * Carries one chat message as plain fields with getters and setters; every id, type and length is
 * held as text, with tutorId the only Long. Nothing here checks or converts the values, so whoever
 * fills it decides their format.
 */
package com.ralretec.microcampus.ui.tutor.model;

/**
 * A tutor chat message sent through the tutor service: sender and receiver (id and user type), the body with its format and length, and the tutor it is about.
 */
public class TutorMsg {

	private String sendUserId;
	private String sendUserType;
	/**
	 * realUserId is held apart from sendUserId, so the two can differ; this class sets no rule
	 * between them.
	 */
	private String realUserId;
	private String receiverId;
	private String receiverType;
	private String body;
	private String format;
	/**
	 * length is a String like the other message attributes; a caller needing a number must parse
	 * it and handle a null or non-numeric value.
	 */
	private String length;
	private String source;
	/**
	 * tutorId is a Long and stays null unless a caller sets it.
	 */
	private Long tutorId;

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getSendUserType() {
		return sendUserType;
	}

	public void setSendUserType(String sendUserType) {
		this.sendUserType = sendUserType;
	}

	public String getRealUserId() {
		return realUserId;
	}

	public void setRealUserId(String realUserId) {
		this.realUserId = realUserId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverType() {
		return receiverType;
	}

	public void setReceiverType(String receiverType) {
		this.receiverType = receiverType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Long getTutorId() {
		return tutorId;
	}

	public void setTutorId(Long tutorId) {
		this.tutorId = tutorId;
	}
}
