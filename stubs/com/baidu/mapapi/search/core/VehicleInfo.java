/*
 * Stand-in for the Baidu map SDK's VehicleInfo: the bus or subway line of a transit step.
 */
package com.baidu.mapapi.search.core;

public class VehicleInfo {

	private String title;
	private int passStationNum;

	public String getTitle() {
		return title;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}
