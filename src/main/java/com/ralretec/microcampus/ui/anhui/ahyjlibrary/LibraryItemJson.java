/*
 * A bean parsed from the decoded list answer; the adapter shows title, and the click listener
 * opens contentUrl.
 */
package com.ralretec.microcampus.ui.anhui.ahyjlibrary;

/**
 * 栏目下的一条信息：标题和内容链接
 */
public class LibraryItemJson {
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
