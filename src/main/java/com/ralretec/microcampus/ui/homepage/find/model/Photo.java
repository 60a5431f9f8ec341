package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 照片墙上的一张照片
 */
public class Photo {

	private long id;
	private String url;
	private String miniPicUrl;
	private long createAt;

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

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}
}
