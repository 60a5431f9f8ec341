/*
 * Author data attached to posts, comments, praises and messages: identity, campus, avatar, account
 * dates and status flags, all stored as sent with no checks.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 发现信息的发布用户
 */
public class FindUser {

	private long userId;
	private String name;
	private String campusName;
	/**
	 * sex is free text, not an enum, so any comparison is on the exact string sent.
	 */
	private String sex;
	/** 头像地址 */
	private String avatarUrl;
	/** 是否已关注 */
	private boolean follow;
	/**
	 * userType is a bare int whose values are not named in this class.
	 */
	private int userType;
	/** "true" 表示已认证 */
	private String isVerified;
	/**
	 * vip and follow are booleans but isVerified is text, so verification has to be tested by
	 * comparing with the string "true".
	 */
	private boolean vip;
	private long createAt;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(String isVerified) {
		this.isVerified = isVerified;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
}
