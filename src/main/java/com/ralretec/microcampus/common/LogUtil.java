/*
 * Thin wrappers over android.util.Log. Most methods send a debug line under a fixed per-feature
 * tag, formatting the message as the caller's tag, " : " and the text, so one feature's output can
 * be filtered in logcat by that tag. The last three differ: log uses a shared tag with no
 * separator, while debug and info log under the caller's own tag.
 */
package com.ralretec.microcampus.common;

import android.util.Log;

/**
 * 
 * @description 打印日志抽取
 */
public class LogUtil {

	public static void http(String tag, String msg) {
		Log.d("http_session", tag + " : " + msg);
	}

	public static void login(String tag, String msg) {
		Log.d("login", tag + " : " + msg);
	}
	
	public static void bus(String tag, String msg) {
		Log.d("bus", tag + " : " + msg);
	}
	
	public static void payment(String tag, String msg) {
		Log.d("payment", tag + " : " + msg);
	}
	
	public static void hottoppic(String tag, String msg) {
		Log.d("hottoppic", tag + " : " + msg);
	}

	public static void jdemptyRoom(String tag, String msg) {
		// Logs under "idemptyroom", which is not the method name lowercased, so a filter must use
		// that exact tag.
		Log.d("idemptyroom", tag + " : " + msg);
	}

	public static void phemptyroom(String tag, String msg) {
		Log.d("phemptyroom", tag + " : " + msg);
	}

	public static void libraryQuery(String tag, String msg) {
		Log.d("libraryquery", tag + " : " + msg);
	}

	public static void scoreQuery(String tag, String msg) {
		Log.d("score", tag + " : " + msg);
	}

	public static void campuscardQuery(String tag, String msg) {
		Log.d("campuscard", tag + " : " + msg);
	}
	public static void onjob(String tag, String msg) {
		Log.d("onjob", tag + " : " + msg);
	}
	public static void feiyong(String tag, String msg) {
		Log.d("feiyong", tag + " : " + msg);
	}
	public static void clock(String tag, String msg) {
		Log.d("clock", tag + " : " + msg);
	}
	public static void infocenter(String tag, String msg) {
		Log.d("infocenter", tag + " : " + msg);
	}
	public static void delivery(String tag, String msg) {
		Log.d("delivery", tag + " : " + msg);
	}
	public static void sectrade(String tag, String msg) {
		Log.d("sectrade", tag + " : " + msg);
	}
	public static void shiyiwang(String tag, String msg) {
		Log.d("shiyiwang", tag + " : " + msg);
	}
	public static void appcenter(String tag, String msg) {
		Log.d("appcenter", tag + " : " + msg);
	}
	public static void anhuiLibrary(String tag, String msg) {
		Log.d("anhui_library", tag + " : " + msg);
	}
	public static void setting(String tag, String msg) {
		Log.d("setting", tag + " : " + msg);
	}
	public static void jpush(String tag, String msg) {
		Log.d("jpush", tag + " : " + msg);
	}
	public static void wisdomOrentation(String tag, String msg) {
		// The tag ends in a hyphen, and a filter must include it.
		Log.d("wisdomOrentation-", tag + " : " + msg);
	}

	public static void log(String tag, String msg) {
		// tag and msg are joined with no separator, e.g. "Main" and "start" log as "Mainstart".
		Log.d("log", tag + msg);
	}
	

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null msg into "null" rather than passing null to Log.d.
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
