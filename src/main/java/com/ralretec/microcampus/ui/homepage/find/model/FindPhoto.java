package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 个人主页照片
 */
public class FindPhoto {

	private long id;
	private String url;
	private String miniPicUrl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMiniPicUrl() {
		return miniPicUrl;
	}

	public void setMiniPicUrl(String miniPicUrl) {
		this.miniPicUrl = miniPicUrl;
	}
}
