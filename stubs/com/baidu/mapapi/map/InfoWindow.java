/*
 * Stand-in for the Baidu map SDK's InfoWindow: a view shown above a point of the map.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

	public interface OnInfoWindowClickListener {

		void onInfoWindowClick();
	}

	private final View view;
	private final LatLng position;
	private final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, OnInfoWindowClickListener listener) {
		this.view = view;
		this.position = position;
		this.listener = listener;
	}
}
