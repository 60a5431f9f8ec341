package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页照片列表
 */
public class FindPhotoList {

	private List<FindPhoto> photos = new ArrayList<FindPhoto>();

	public List<FindPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<FindPhoto> photos) {
		this.photos = photos;
	}
}
