/*
 * One entry of the messages about the current user: who acted, when, what they wrote and the post
 * concerned.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 与我相关的一条消息(评论或点赞), type 0 为评论
 */
public class FindMessage {

	private long eventId;
	/**
	 * type is a plain int; the class comment names only 0, a comment, so other values have no
	 * meaning fixed here.
	 */
	private int type;
	private long createTime;
	private String content;
	private FindUser user;
	/**
	 * findInfo holds a full FindItem, so the post's text, counts and author come with the message
	 * itself.
	 */
	private FindItem findInfo;

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public FindUser getUser() {
		return user;
	}

	public void setUser(FindUser user) {
		this.user = user;
	}

	public FindItem getFindInfo() {
		return findInfo;
	}

	public void setFindInfo(FindItem findInfo) {
		this.findInfo = findInfo;
	}
}
