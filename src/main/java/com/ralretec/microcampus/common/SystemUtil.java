/*
 * Reads device and system facts: the unknown-source install permission, the external storage root,
 * model and OS strings, telephony identifiers, a persisted per-install random ID and whether the
 * app's process is in the foreground. Telephony and ID lookups go through the application context
 * from MicroCampusApp, so they need no caller context.
 */
package com.ralretec.microcampus.common;

import java.io.File;
import java.util.List;
import java.util.UUID;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralretec.microcampus.MicroCampusApp;

/**
 * 设备与系统信息
 */
public class SystemUtil {

	private static final String PREF_NAME = "device_info";
	private static final String KEY_UUID = "device_uuid";

	/** 是否允许安装未知来源的应用 */
	@SuppressWarnings("deprecation")
	public static boolean checkAppSettings(Context context) {
		// From Android O the permission is per app, through canRequestPackageInstalls; earlier
		// versions read the global setting, where a missing value counts as 0 and so gives false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return context.getPackageManager().canRequestPackageInstalls();
		}
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
	}

	/** SD卡根目录，未挂载时返回 null */
	public static String getSdPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = Environment.getExternalStorageDirectory();
			return dir == null ? null : dir.getAbsolutePath();
		}
		return null;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getClientOs() {
		return "Android " + Build.VERSION.RELEASE;
	}

	@SuppressWarnings("deprecation")
	public static String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) MicroCampusApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Yields an empty string when the permission is missing (SecurityException), when the
			// service is absent or when the device reports no ID.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) MicroCampusApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 本机唯一标识：首次生成后保存 */
	public static String getMyUUID() {
		SharedPreferences sp = MicroCampusApp.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String uuid = sp.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the ID is stored before it is returned; later calls
			// read it back until the app data is cleared.
			sp.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	/** 应用是否在前台 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (RunningAppProcessInfo info : processes) {
			// Matches the process whose name equals the package name, so only the default main
			// process counts as the app.
			if (info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& packageName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
}
