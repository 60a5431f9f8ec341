/*
 * Plain holder for one job-training entry, filled through its setters. The list adapter shows its
 * title and date text as given, and the click listener opens its contentUrl in a web page screen.
 */
package com.ralretec.microcampus.ui.anhui.onjob;

import java.io.Serializable;

/**
 * Implements Serializable, so an entry can be written into an Intent or Bundle extra.
 */
public class JobItem implements Serializable{
	private String title;
	private String date;
	private String content;
	private String contentUrl;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContentUrl() {
		return contentUrl;
	}
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
	
	
}
