/*
 * Writes debug log lines. String.valueOf turns a null message into "null".
 */
package com.ralretec.microcampus.image;

import android.util.Log;

/**
 * 连接（XMPP 心跳、断线）日志
 */
public class LogUtil2 {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
