package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.Date;

/**
 * 点赞
 */
public class FindPraise {

	private FindUser findUser;
	private Date time;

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
