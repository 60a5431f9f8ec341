/*
 * Plain data holder for a hot topic's title and content link; both are null until set.
 */
package com.ralretec.microcampus.ui.jdhottips;

/**
 * 一条热点话题：标题和内容链接
 */
public class HotTopicsJson {
	private String title;
	private String contentUrl;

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
