package com.ralretec.microcampus.ui.tutor.model;

import java.util.Date;

/**
 * One row of the recent conversations list (table RecentMessages): the other party (id, avatar,
 * title, user type), the newest text, the unread count and the time of the newest message.
 * category tells the kind of row (2 is a tutor chat; Integer.MIN_VALUE/MAX_VALUE mark the
 * list's footer and header rows). msgType 1 means the text holds expressions to be shown as
 * images.
 */
public class RecentMessage {

	private Long sqliteId;
	private int category;
	private long id;
	private String avatar;
	private String title;
	private String userType;
	private String text;
	private int unread;
	private Date time;
	private int msgType;

	public RecentMessage() {
	}

	public RecentMessage(int category, long id, String avatar, String title, String text, int unread, Date time) {
		this(category, id, avatar, title, null, text, unread, time);
	}

	public RecentMessage(int category, long id, String avatar, String title, String userType, String text,
			int unread, Date time) {
		this.category = category;
		this.id = id;
		this.avatar = avatar;
		this.title = title;
		this.userType = userType;
		this.text = text;
		this.unread = unread;
		this.time = time;
	}

	public RecentMessage(Long sqliteId, int category, long id, String avatar, String title, String userType,
			String text, int unread, Date time) {
		this(category, id, avatar, title, userType, text, unread, time);
		this.sqliteId = sqliteId;
	}

	public Long getSqliteId() {
		return sqliteId;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
}
