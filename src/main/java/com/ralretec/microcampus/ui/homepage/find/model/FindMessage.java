package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 与我相关的一条消息, type 1 为评论
 */
public class FindMessage {

	private long eventId;
	private int type;
	private long createTime;
	private String content;
	private FindUser user;
	private FindInfo findInfo;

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

	public FindInfo getFindInfo() {
		return findInfo;
	}

	public void setFindInfo(FindInfo findInfo) {
		this.findInfo = findInfo;
	}
}
