/*
 * Stand-in for the Baidu map SDK's GeoCodeResult: the point found for an address.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

	private final LatLng location;

	GeoCodeResult(ERRORNO error, LatLng location) {
		super(error);
		this.location = location;
	}

	public LatLng getLocation() {
		return location;
	}
}
