/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map camera.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng target;

	MapStatusUpdate(LatLng target) {
		this.target = target;
	}

	MapStatus apply(MapStatus status) {
		return new MapStatus(target);
	}
}
