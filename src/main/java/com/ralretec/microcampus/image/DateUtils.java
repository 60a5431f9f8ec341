/*
 * Converts between Date and text in a single pattern, and passes the find-page time texts on to
 * StringUtil.
 */
package com.ralretec.microcampus.image;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.ralretec.microcampus.common.StringUtil;

/**
 * 日期与文本互转（数据库存储用同一格式）及发现页时间显示
 */
public class DateUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String formatDate(Date date) {
		if (date == null) {
			return null;
		}
		// A fresh formatter is made on every call, so no formatter object is shared between
		// threads.
		return new SimpleDateFormat(PATTERN).format(date);
	}

	public static Date parseDate(String text) {
		// Null, empty or unparsable text all give null, so callers must check the result.
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(PATTERN).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String getFindInfoTime(long timeStamp) {
		return StringUtil.getFindInfoTime(timeStamp);
	}

	public static String getFindInfoTimeFromDate(Date date) {
		return StringUtil.getFindInfoTimeFromDate(date);
	}
}
