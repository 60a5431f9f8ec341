/*
 * Two static forwards to a string helper: a blank check, and formatting a timestamp for display.
 */
package com.ralretec.microcampus.util;

import com.ralretec.microcampus.common.StringUtil;

/**
 * 字符串与时间显示
 */
public class TimeUtils {

	public static boolean hasBlank(String str) {
		return StringUtil.hasBlank(str);
	}

	public static String getFindInfoTime(long timeStamp) {
		return StringUtil.getFindInfoTime(timeStamp);
	}
}
