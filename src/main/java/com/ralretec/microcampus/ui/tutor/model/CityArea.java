package com.ralretec.microcampus.ui.tutor.model;

/**
 * An area (district) of a city.
 */
public class CityArea {

	private String areaName;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
