/*
 * Plain carrier for one comment on a post: its id, text, author and time, kept with getters and
 * setters and no checks.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.Date;

/**
 * 评论
 */
public class Comment {

	/**
	 * The id of the last comment shown is what RefreshListener sends as the cursor for the next
	 * page.
	 */
	private long id;
	private String content;
	private FindUser findUser;
	private Date time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public FindUser getFindUser() {
		return findUser;
	}

	public void setFindUser(FindUser findUser) {
		this.findUser = findUser;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
