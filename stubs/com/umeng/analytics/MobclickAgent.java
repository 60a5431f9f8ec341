/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent. No analytics service can be had here:
 * page views, sessions, events and errors are only written to the log, and the settings and the
 * online configuration update do nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

	static final String TAG = "MobclickAgent";

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.d(TAG, "event " + eventId + ": " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		Log.d(TAG, "event " + eventId + ": " + values);
	}

	public static void reportError(Context context, Throwable error) {
		Log.e(TAG, "error", error);
	}
}
