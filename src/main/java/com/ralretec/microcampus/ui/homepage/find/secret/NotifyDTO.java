/*
 * One row of the secret-circle message list, holding the event, who acted, the post concerned and
 * a praise count. Rows compare by event id, so sorting a list of them puts the newest event first.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import com.ralretec.microcampus.ui.homepage.find.model.FindItem;
import com.ralretec.microcampus.ui.homepage.find.model.FindUser;

/**
 * 密圈消息列表的一行: type 0 评论, 1 点赞, 2 回复
 */
public class NotifyDTO implements Comparable<NotifyDTO> {

	/** 秘密id */
	private long id;
	/**
	 * Ordering uses eventId, not id, which per its note is the secret's id, so several rows about
	 * one secret still sort as separate events.
	 */
	private long eventId;
	private int type;
	private String content;
	/** 被回复人的名字 */
	private String name;
	/** 点赞人数 */
	private int priseNum;
	private FindItem findInfo;
	private FindUser finduser;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPriseNum() {
		return priseNum;
	}

	public void setPriseNum(int priseNum) {
		this.priseNum = priseNum;
	}

	public FindItem getFindInfo() {
		return findInfo;
	}

	public void setFindInfo(FindItem findInfo) {
		this.findInfo = findInfo;
	}

	public FindUser getFinduser() {
		return finduser;
	}

	public void setFinduser(FindUser finduser) {
		this.finduser = finduser;
	}

	/**
	 * 按事件id从新到旧排列.
	 */
	@Override
	public int compareTo(NotifyDTO another) {
		// Equal event ids compare as 0, so a stable sort such as Collections.sort keeps such rows
		// in their current order.
		if (eventId == another.eventId) {
			return 0;
		}
		// Comparing rather than subtracting the longs keeps the sign right for any values; with
		// ids 9 and 5, 9 gives -1 and sorts first.
		return eventId > another.eventId ? -1 : 1;
	}
}
