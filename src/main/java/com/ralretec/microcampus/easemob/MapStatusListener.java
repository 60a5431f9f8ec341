/*
 * Listens for status changes on the map activity's map, but does nothing at any stage. The start,
 * change and finish callbacks are all empty, so registering this listener has no visible effect.
 */
package com.ralretec.microcampus.easemob;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final BaiduMapActivity activity;

	MapStatusListener(BaiduMapActivity activity) {
		this.activity = activity;
	}

	/**
	 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
	 * @param status 地图状态改变开始时的地图状态
	 */
	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	/**
	 * 地图状态改变结束
	 * @param status 地图状态改变结束后的地图状态
	 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
	}

	/**
	 * 地图状态变化中
	 * @param status 当前地图状态
	 */
	@Override
	public void onMapStatusChange(MapStatus status) {
	}
}
