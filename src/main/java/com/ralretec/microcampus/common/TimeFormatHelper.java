/*
 * Formats durations as day, hour and minute text, and converts between date strings and Date
 * objects with SimpleDateFormat in the default locale and time zone.
 */
package com.ralretec.microcampus.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化：剩余时长、日期字符串互转
 */
public class TimeFormatHelper {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** 时长（毫秒）显示为 X天X小时X分钟 */
	public static String formatTimeToDHM(long millis) {
		if (millis < 0) {
			millis = 0;
		}
		// Example: 90061000 ms is 1 day with 3661000 ms left, which is 1 hour and 1 minute, so the
		// result is "1天1小时1分钟". Seconds are dropped, and hours show as 0 when days are present.
		long days = millis / DAY;
		long hours = (millis % DAY) / HOUR;
		long minutes = (millis % HOUR) / MINUTE;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (days > 0 || hours > 0) {
			sb.append(hours).append("小时");
		}
		sb.append(minutes).append("分钟");
		return sb.toString();
	}

	/** yyyy-MM-dd HH:mm:ss（或 yyyy-MM-dd）字符串转日期，无法解析时返回 null */
	public static Date StrToDate(String str) {
		if (str == null) {
			return null;
		}
		// The longest pattern comes first because parse accepts a matching prefix and ignores
		// trailing text, so trying yyyy-MM-dd first would drop the time.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				return new SimpleDateFormat(pattern).parse(str.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	/** 日期显示为 MM-dd */
	public static String DateToShortStr(Date date) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("MM-dd").format(date);
	}
}
