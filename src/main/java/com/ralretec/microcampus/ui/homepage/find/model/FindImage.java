package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 发现信息的图片或视频, type 为 "image" 或 "video"
 */
public class FindImage {

	private String url;
	/** 缩略图地址 */
	private String miniPicUrl;
	private String imgName;
	private String type;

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

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
