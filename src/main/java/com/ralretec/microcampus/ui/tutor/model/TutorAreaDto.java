package com.ralretec.microcampus.ui.tutor.model;

/**
 * A city with its areas.
 */
public class TutorAreaDto {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
