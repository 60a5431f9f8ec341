/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent under its obfuscated name
 * com.umeng.analytics.b: hands each call on to the MobclickAgent stand-in.
 */
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class b {

	/** openActivityDurationTrack. */
	public static void a(boolean track) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setCatchUncaughtExceptions(boolean catchExceptions) {
	}

	/** updateOnlineConfig. */
	public static void c(Activity activity) {
	}

	/** onResume. */
	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}

	/** onPause. */
	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}

	/** onPageStart. */
	public static void a(String page) {
		MobclickAgent.onPageStart(page);
	}

	/** onPageEnd. */
	public static void b(String page) {
		MobclickAgent.onPageEnd(page);
	}

	/** onEvent with a label. */
	public static void a(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	/** onEvent with values. */
	public static void a(Context context, String eventId, Map<String, String> values) {
		MobclickAgent.onEvent(context, eventId, values);
	}

	/** reportError. */
	public static void a(Context context, Throwable error) {
		Log.e(MobclickAgent.TAG, "error", error);
	}
}
