/*
 * Mutable record of one chat message: sender and current-user details, content, session and
 * creation time. Its identity comes entirely from the id held by BaseDomain. Equality and hashing
 * both use only that id, so two messages with the same id count as the same message in sets and
 * maps even when every other field differs.
 */
package com.ralretec.microcampus.ui.tutor.model;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class ChatMsg extends BaseDomain {

	private String state;

	private Long currentUserId;

	private int currentUserType;

	private String userIcon;

	private String userName;

	private Long userId;

	private int userType;

	private String content;

	private int contentType;

	private String realUserId;

	private String sessionId;
	
	private long createDate;

	public void setState(String value) {
		this.state = value;
	}

	public String getState() {
		return this.state;
	}

	public void setCurrentUserId(Long value) {
		this.currentUserId = value;
	}

	public Long getCurrentUserId() {
		return this.currentUserId;
	}

	public void setCurrentUserType(int value) {
		this.currentUserType = value;
	}

	public int getCurrentUserType() {
		return this.currentUserType;
	}

	public void setUserIcon(String value) {
		this.userIcon = value;
	}

	public String getUserIcon() {
		return this.userIcon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(Long value) {
		this.userId = value;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setUserType(int value) {
		this.userType = value;
	}

	public int getUserType() {
		return this.userType;
	}

	public void setContent(String value) {
		this.content = value;
	}

	public String getContent() {
		return this.content;
	}

	public void setContentType(int value) {
		this.contentType = value;
	}

	public int getContentType() {
		return this.contentType;
	}

	public void setRealUserId(String value) {
		this.realUserId = value;
	}

	public String getRealUserId() {
		return this.realUserId;
	}

	public void setSessionId(String value) {
		this.sessionId = value;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * Builds a multi-line dump of the id and fields for logging; userName is left out of it.
	 */
	public String toString() {
		return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE)
				.append("Id", this.getId())
				.append("State", this.getState())
				.append("CurrentUserId", this.getCurrentUserId())
				.append("CurrentUserType", this.getCurrentUserType())
				.append("UserIcon", this.getUserIcon())
				.append("UserId", this.getUserId())
				.append("UserType", this.getUserType())
				.append("CreateDate", this.getCreateDate())
				.append("Content", this.getContent())
				.append("ContentType", this.getContentType())
				.append("RealUserId", this.getRealUserId())
				.append("SessionId", this.getSessionId()).toString();
	}

	/**
	 * Hashes only the id so that any two messages equal under equals always share a hash code.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getId()).toHashCode();
	}

	public boolean equals(Object obj) {
		// The instanceof test also rejects null, so equals(null) returns false before any cast is
		// attempted.
		if (obj instanceof ChatMsg == false)
			return false;
		if (this == obj)
			return true;
		ChatMsg other = (ChatMsg) obj;
		// Only the ids are compared; content, session, users and timestamps play no part in
		// equality.
		return new EqualsBuilder().append(this.getId(), other.getId())
				.isEquals();
	}

}
