/*
 * Reads two device values for a version check request: a channel value from the app manifest and
 * the SIM subscriber ID. Each falls back to an empty string when it cannot be read.
 */
package com.app.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * 版本检查请求中用到的设备信息
 */
class DeviceInfo2 {
	/** 清单中渠道号的 meta-data 名称 */
	private static final String CHANNEL_KEY = "CHANNELID";

	/**
	 * 清单 application 中 CHANNELID 的值；没有时为空串
	 */
	static String getChanel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data. String.valueOf turns a
			// numeric manifest value, which Android keeps as a number, into text.
			if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
				return String.valueOf(info.metaData.get(CHANNEL_KEY));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * SIM 卡的 IMSI；读不到（无卡或无权限）时为空串
	 */
	static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getSubscriberId throws SecurityException without the phone state permission; the
			// catch below turns that into an empty string.
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}
}
