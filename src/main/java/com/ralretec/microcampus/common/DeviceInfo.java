/*
 * The checks run in order: no network gives NONE, active Wi-Fi gives WIFI, and otherwise the value
 * comes from NetworkUtil.networkType().
 */
package com.ralretec.microcampus.common;

import android.content.Context;

/**
 * 客户端信息：当前网络类型（WIFI 或移动网络制式）
 */
public class DeviceInfo {

	public static String getNetworkType(Context context) {
		if (!NetworkUtil.isNetworkAvailable()) {
			return "NONE";
		}
		if (NetworkUtil.isWiFiActive()) {
			return "WIFI";
		}
		return NetworkUtil.networkType();
	}
}
