/*
 * One praise of a post: who gave it and when, under an id.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.Date;

/**
 * 点赞
 */
public class Praise {

	/**
	 * RefreshListener sends the last shown praise's id as the cursor for the next praise page.
	 */
	private long id;
	private FindUser findUser;
	private Date time;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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
