/*
 * The picture at the top of a label page, with a title, a detail link and a text flag.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 标签页顶部的图片
 */
public class LabelBanner {

	private String title;
	/**
	 * imageUrl is the picture itself and detailUrl a separate link; urlProp is text, so it is
	 * compared with "true" rather than read as a boolean.
	 */
	private String imageUrl;
	private String detailUrl;
	/** "true" 时详情页带介绍 */
	private String urlProp;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getUrlProp() {
		return urlProp;
	}

	public void setUrlProp(String urlProp) {
		this.urlProp = urlProp;
	}
}
