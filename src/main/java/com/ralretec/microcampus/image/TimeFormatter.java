/*
 * Formats a millisecond duration as days, hours and minutes. format and formatDuration give the
 * same result.
 */
package com.ralretec.microcampus.image;

import com.ralretec.microcampus.common.TimeFormatHelper;

/**
 * 剩余时长显示为 X天X小时X分钟
 */
public class TimeFormatter {

	public static String format(long millis) {
		return TimeFormatHelper.formatTimeToDHM(millis);
	}

	public static String formatDuration(long millis) {
		return TimeFormatHelper.formatTimeToDHM(millis);
	}
}
