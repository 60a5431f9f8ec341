/*
 * The photo wall reply: a list of photos that stays empty until the reply sets one.
 */
package com.ralretec.microcampus.ui.homepage.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片墙
 */
public class PhotoWallJson {

	private List<PhotoWall> photos = new ArrayList<PhotoWall>();

	public List<PhotoWall> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoWall> photos) {
		this.photos = photos;
	}
}
