/*
 * Describes one image for the Find module: its full URL and thumbnail URL, the local cache name
 * for each, and a type string. All five fields start null and are read and written through plain
 * getter/setter pairs, with no check linking the URLs to the cache names.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

/**
 * 发现模块用到的img url类.
 */
public class FindUrl {
	
	/**
	 * url
	 */
	private String url;
	
	/**
	 * 图片缩略图url.
	 */
	private String miniPicUrl;
	
	/**
	 * 图片在本地缓存的名字.
	 */
	private String imgName;
	
	/**
	 * 缩略图在本地缓存的名字.
	 */
	private String miniImgName;
	
	/***
	 * 类型
	 */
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

	public String getMiniImgName() {
		return miniImgName;
	}

	public void setMiniImgName(String miniImgName) {
		this.miniImgName = miniImgName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
