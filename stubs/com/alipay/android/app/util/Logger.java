/*
 * Stand-in for the Alipay payment SDK's Logger: writes to the Android log.
 */
package com.alipay.android.app.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "AlipaySDK";

	public static void log(String text) {
		Log.i(TAG, text);
	}

	public static void logException(Exception e) {
		Log.e(TAG, "exception", e);
	}
}
