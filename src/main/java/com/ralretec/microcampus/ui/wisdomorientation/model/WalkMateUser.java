/*
 * Holds a nearby user's display data and position; the class only stores and returns the values
 * and never validates coordinates.
 */
package com.ralretec.microcampus.ui.wisdomorientation.model;

/**
 * 附近同行用户的位置
 */
public class WalkMateUser {
	private String userName;
	private String userLogo;
	/**
	 * Latitude and longitude are primitive doubles, so a user whose position was never set reads
	 * as 0.0, 0.0 instead of null.
	 */
	private double latitude;
	private double longitude;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserLogo() {
		return userLogo;
	}

	public void setUserLogo(String userLogo) {
		this.userLogo = userLogo;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
