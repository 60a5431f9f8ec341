/*
 * Static helpers for weekday names and numbers, date arithmetic and comparison, and turning
 * timestamps or date strings into short Chinese display text such as minutes ago or month and day.
 * Most methods build a new SimpleDateFormat or Calendar on each call. WeiboStringToDate writes the
 * static format and date fields, and formatInfoTime writes date and reuses one parser per pattern
 * from formatMap, locking on it while parsing. The last four methods pass straight through to
 * StringUtil.
 */
package com.ralretec.microcampus.common;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期，时间
 * 
 */
public class DateUtil {
	private static SimpleDateFormat format;
	private static Date date;
	/**
	 * Caches one parser per pattern string; only formatInfoTime fills it.
	 */
	private static Map<String,SimpleDateFormat> formatMap = new HashMap<String, SimpleDateFormat>();

	// 某日是星期几
	public static String getWeekDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The weekday name uses the default locale, so the text follows the device language.
		String strWeekDay = new SimpleDateFormat("EEEE").format(cal.getTime());
		return strWeekDay;
	}

	/**
	 * 获取系现在的1970年至今的毫秒数
	 * 
	 * @return
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取系统当前日期
	 * 
	 * @return
	 */
	public static Date getCurrentDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * 获取今天是星期几
	 * 
	 * @return 返回数字：1,2,3,4,5,6,7
	 */
	public static String getTodayWeekDayNum() {
		String todayWeekDayNum = null;
		Calendar cal = Calendar.getInstance();
		// Calendar counts Sunday as 1 through Saturday as 7. Sunday maps to "7" and every other
		// day to DAY_OF_WEEK minus 1, so Tuesday (3) gives "2".
		if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
			// 如果星期日
			todayWeekDayNum = "7";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 1) {
			// 如果星期一
			todayWeekDayNum = "1";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 2) {
			// 如果星期二
			todayWeekDayNum = "2";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 3) {
			// 如果星期三
			todayWeekDayNum = "3";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 4) {
			// 如果星期四
			todayWeekDayNum = "4";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 5) {
			// 如果星期五
			todayWeekDayNum = "5";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 6) {
			// 如果星期六
			todayWeekDayNum = "6";
		}
		return todayWeekDayNum;
	}

	/**
	 * 获取日期是星期几
	 * 
	 * @return 返回数字：1,2,3,4,5,6,7
	 */
	public static String getWeekDayNum(Date date) {
		String todayWeekDayNum = null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Same mapping as getTodayWeekDayNum, applied to the given date instead of now.
		if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
			// 如果星期日
			todayWeekDayNum = "7";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 1) {
			// 如果星期一
			todayWeekDayNum = "1";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 2) {
			// 如果星期二
			todayWeekDayNum = "2";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 3) {
			// 如果星期三
			todayWeekDayNum = "3";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 4) {
			// 如果星期四
			todayWeekDayNum = "4";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 5) {
			// 如果星期五
			todayWeekDayNum = "5";
		} else if (cal.get(Calendar.DAY_OF_WEEK) - 1 == 6) {
			// 如果星期六
			todayWeekDayNum = "6";
		}
		return todayWeekDayNum;
	}

	/**
	 * 改变日期
	 * 
	 * @param date
	 *            传入日期
	 * @param day
	 *            增加/减少的天数
	 * @return 返回增加/减少后的日期
	 */
	public static Date addDate(Date date, int day) {
		Calendar dateOne = Calendar.getInstance();
		dateOne.setTime(date);
		// A negative day moves backwards, and Calendar rolls months and years over, so adding 1 to
		// the last day of a month gives the first of the next.
		dateOne.add(Calendar.DATE, day);
		return dateOne.getTime();
	}

	/**
	 * 时间比较
	 * 
	 * @param date1
	 * @param date2
	 * @return 返回0:date1等于date2;返回1:date1大于date2;返回-1:date1小于date2
	 */
	public static int compareTime(Date date1, Date date2) {
		int hour1 = date1.getHours();
		int min1 = date1.getMinutes();
		int se1 = date1.getSeconds();
		int hour2 = date2.getHours();
		int min2 = date2.getMinutes();
		int se2 = date2.getSeconds();
		int time1 = hour1 * 24 * 60 * 60 + min1 * 60 + se1;
		int time2 = hour2 * 24 * 60 * 60 + min2 * 60 + se2;
		// Only the time-of-day fields are read; the calendar dates of the two arguments play no
		// part.
		return time1 > time2 ? 1 : time1 == time2 ? 0 : -1;
	}

	/**
	 * 日期比较
	 * 
	 * @param date1
	 * @param date2
	 * @return 相等返回true,不相等返回false
	 */
	public static boolean compareDate(Date date1, Date date2) {
		// These Date getters read local fields in the default time zone, so two moments count as
		// equal whenever they fall on the same local calendar day, whatever their times.
		return date1.getYear() == date2.getYear()
				&& date1.getMonth() == date2.getMonth()
				&& date1.getDate() == date2.getDate();
	}

	/**
	 * 日期转星期几
	 * 
	 * @param mydatestring
	 *            //yyyy-MM-dd格式
	 * @return
	 */
	public static String getDayInWeek(String mydatestring) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date mydate = null;
		try {
			// An unparsable string prints the stack trace and returns an empty string.
			mydate = df.parse(mydatestring);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		Calendar cd = Calendar.getInstance();
		cd.setTime(mydate);
		int mydate_ = cd.get(Calendar.DAY_OF_WEEK);
		String showDate;
		// Values 1 to 6 map Sunday through Friday; anything else, in practice 7, becomes Saturday.
		switch (mydate_) {
		case 1:
			showDate = "周日";
			break;
		case 2:
			showDate = "周一";
			break;
		case 3:
			showDate = "周二";
			break;
		case 4:
			showDate = "周三";
			break;
		case 5:
			showDate = "周四";
			break;
		case 6:
			showDate = "周五";
			break;
		default:
			showDate = "周六";
			break;
		}
		return showDate;
	}

	/**
	 * 将日期字符串格式化
	 * 
	 * @param str
	 *            日期格式: 月-日 时:分
	 * @return
	 */
	public static String WeiboStringToDate(String str) {
		// Parsing and formatting use the same pattern, so "3-5 9:07" comes back as "03-05 09:07".
		// On a parse failure, an empty string is returned.
		format = new SimpleDateFormat("MM-dd HH:mm");
		try {
			date = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		String time = format.format(date);
		return time;
	}

	private static String getTimeStr(Date date) {
		String strDesc = "";
		// 首先根据消息发送时间与当前时间之差小于一分钟，则显示为“1分钟前”
		Date now = new Date();
		long diff = now.getTime() - date.getTime();
		now.setHours(23);
		now.setMinutes(59);
		now.setSeconds(59);
		boolean today = false;
		// Today here means a diff under 24 hours, so 150 minutes back gives diff_M 150, which is
		// 60 or more, so the text is 150 / 60 = "2小时前", while 30 hours back falls to the month and
		// day format.
		long diffDays = diff / (24 * 60 * 60 * 1000);
		if (diffDays == 0)
			today = true;

		if (today) {
			// 消息是当天发的消息
			long diff_M = diff / (60 * 1000);
			// Anything under a minute, including a future time whose diff is negative but above
			// minus one day, shows "1分钟前".
			if (diff < 60 * 1000) {
				strDesc = "1分钟前";
			} else if (diff_M < 60) {
				// 一小时内
				strDesc = diff_M + "分钟前";
			} else {
				// 一小时外
				strDesc = (diff / (60 * 60 * 1000)) + "小时前";
			}
		} else {

			// 非当天则显示为 xx月xx日 时:分
			SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm",
					Locale.ENGLISH);

			strDesc = sdf.format(date);
		}
		return strDesc;
	}

	/**
	 * 秒转格式
	 * 
	 * @param num
	 *            需要格式化的 秒
	 * @return
	 */
	public static String formatNum(int num) {
		// Pads to at least two digits: 5 gives "05", and 123 stays "123".
		String parten = "00";// 与 0.00 不同
		DecimalFormat decimal = new DecimalFormat(parten);
		return decimal.format(num);
	}

	/**
	 * 转换时间显示 02/10 14:00
	 * 
	 * @param time
	 * @return
	 */
	public static String formatInfoTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		String strDesc = "";
		String formatStr = "yyyy-MM-dd HH:mm:ss";

		// The parser is fetched from formatMap or created once and stored, so later calls share
		// it; this is why parsing runs under its lock.
		SimpleDateFormat sdf = formatMap.get(formatStr);
		if (sdf == null) {
			sdf = new SimpleDateFormat(formatStr, Locale.ENGLISH);
			formatMap.put(formatStr, sdf);
		}
		try {
			synchronized (sdf) {
				date = sdf.parse(time);
				SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm",Locale.ENGLISH);
				strDesc = sdf2.format(date);
			}
		} catch (ParseException e) {
			// A parse failure leaves strDesc empty, so the method returns an empty string, as it
			// does for empty input.
			e.printStackTrace();
		}
		return strDesc;
	}

	/**
	 * 	格式化日期
	 */
	public static String formatLongToSpecified(long mill,int day) { 
		String strDesc = "";
		Date date = new Date(mill);
		// getDay is the weekday from 0 for Sunday to 6 for Saturday. A date less than a week away
		// on the same weekday shows "今天", so callers pass day on that scale.
		int myday = date.getDay();
				
		// Both conditions must hold: the same weekday number and less than seven days away in
		// either direction; the same weekday eight days back shows month and day instead.
		if (myday == day && Math.abs(getCurrentTime() - mill) < 7L * 24 * 60 * 60 * 1000) {
			strDesc = "今天";
		}
		else {
			SimpleDateFormat sdfDate = new SimpleDateFormat(
	                "MM月dd日");
			strDesc = sdfDate.format(date);
		}
		return strDesc; 
	}
	
	/**
	 * 转换时间显示
	 *
	 */
	public static String converTime(long timestamp){
		// Works in whole seconds, while the timestamp argument is in milliseconds.
		long currentSeconds = System.currentTimeMillis()/1000;
		long timeGap = currentSeconds - timestamp/1000;//与现在时间相差秒数
		String timeStr = null;
		// The boundaries are strict: exactly 48 hours still counts as "昨天", and 3 days 5 hours
		// gives 3 by integer division, so "3天前".
		if(timeGap > 24*60*60*2){//2天以上
			timeStr = timeGap/(24*60*60)+"天前";
		}else if(timeGap > 24*60*60){//1-2天
			timeStr = "昨天";
		}else if(timeGap > 60*60){//1小时-24小时
			timeStr = timeGap/(60*60)+"小时前";
		}else if(timeGap > 60){//1分钟-59分钟
			timeStr = timeGap/60+"分钟前";
		}else{//1秒钟-59秒钟
			// Also covers timestamps in the future, whose gap is negative.
			timeStr = "刚刚";
		}
		return timeStr;
	}

	/** 当前日期，形如 2014年05月01日 */
	public static String getCurDate() {
		// Uses the default locale and time zone.
		return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
	}

	/**
	 * Delegates unchanged to StringUtil, as do the three methods after it.
	 */
	public static String getFindInfoTime(long timeStamp) {
		return StringUtil.getFindInfoTime(timeStamp);
	}

	public static String getFromAssets(android.content.Context context, String fileName) {
		return StringUtil.getFromAssets(context, fileName);
	}

	public static String getSplicingUrl(String url) {
		return StringUtil.getSplicingUrl(url);
	}

	public static void copyToClipboard(android.content.Context context, String text) {
		StringUtil.copyText(context, text);
	}
}
