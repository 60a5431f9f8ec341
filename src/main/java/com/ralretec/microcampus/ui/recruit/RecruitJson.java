/*
 * Holder for one job posting's title, place and content link, all plain text set and read through
 * accessors; nothing checks that the link is well formed.
 */
package com.ralretec.microcampus.ui.recruit;

/**
 * 一条招聘信息：标题、地点和详情链接
 */
public class RecruitJson {
	private String title;
	private String place;
	private String contentUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}
}
