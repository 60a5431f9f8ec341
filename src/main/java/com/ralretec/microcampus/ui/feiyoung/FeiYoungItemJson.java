/*
 * A plain bean with one field and one getter and setter pair for each property of an activity
 * entry: its id, its title and the URL of its content.
 */
package com.ralretec.microcampus.ui.feiyoung;

/**
 * 一条飞Young 活动
 */
public class FeiYoungItemJson {
	private String id;
	private String title;
	private String contentUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
