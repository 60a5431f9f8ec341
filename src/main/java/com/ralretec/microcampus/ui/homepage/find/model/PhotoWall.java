/*
 * One photo of a photo wall, with its full and small image links and a creation time.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙的一张照片
 */
public class PhotoWall {

	private long id;
	private String url;
	private String miniPicUrl;
	private long createAt;
	/**
	 * Each photo can nest further PhotoWall entries; the list starts empty, so a photo without
	 * children has an empty list, not null.
	 */
	private List<PhotoWall> photos = new ArrayList<PhotoWall>();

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

	public List<PhotoWall> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoWall> photos) {
		this.photos = photos;
	}
}
