/*
 * Stand-in for OverlayManager of the Baidu map SDK's demo code (overlayutil): a group of overlays
 * on a map. The stand-in map draws nothing, so adding and zooming change nothing.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	protected final BaiduMap baiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void addToMap() {
	}

	public void zoomToSpan() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
