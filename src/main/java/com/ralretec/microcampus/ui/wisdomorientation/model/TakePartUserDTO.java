/*
 * Carries one user taking part in a group, with a numeric id plus a name and a logo string, all
 * kept exactly as set.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

/**
 * 参加结伴的用户
 */
public class TakePartUserDTO {
	/**
	 * A primitive long, so an instance whose id was never set reports 0 rather than null.
	 */
	private long userId;
	private String userName;
	private String userLogo;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}
}
