/*
 * Formats an announcement time by passing millis and day on to DateUtil.formatLongToSpecified.
 */
package com.ralretec.microcampus.image;

import com.ralretec.microcampus.common.DateUtil;

/**
 * 公告时间：与 day 同一星期几的显示“今天”，否则显示日期
 */
public class TimeFormatter2 {

	public static String formatTime(long millis, int day) {
		return DateUtil.formatLongToSpecified(millis, day);
	}
}
