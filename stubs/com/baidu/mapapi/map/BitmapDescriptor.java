/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor: an image for a marker. The stand-in map
 * draws nothing, so it holds no pixels.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	public void recycle() {
	}
}
