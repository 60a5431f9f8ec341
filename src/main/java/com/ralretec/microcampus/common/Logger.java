/*
 * Writes debug log lines, turning a null message into the text null.
 */
package com.ralretec.microcampus.common;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
