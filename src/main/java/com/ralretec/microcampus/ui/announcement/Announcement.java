/*
 * Data record for one announcement. Its fields are public and also have getters and setters.
 * AnnouncementAdapter treats a createTime of 0 as having no time, and an empty imageUrl as having
 * no image.
 */
package com.ralretec.microcampus.ui.announcement;

public class Announcement{
	public long id;
	public String title;
	public String describeMsg;
	/**
	 * Milliseconds since the epoch, as turned into a Date by the adapter.
	 */
	public long createTime;
	public String contentUrl;
	public String imageUrl;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescribeMsg() {
		return describeMsg;
	}
	public void setDescribeMsg(String describeMsg) {
		this.describeMsg = describeMsg;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
