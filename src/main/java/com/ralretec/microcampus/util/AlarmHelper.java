/*
 * Schedules and cancels the alarms that restart a polling service. setAlarmWarn arms a single,
 * non-repeating alarm ten minutes ahead, so polling continues only if each poll arms it again.
 * cancelAlarms also cancels an update-check broadcast alarm.
 */
package com.ralretec.microcampus.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.appupdate.CheckUpdateReceiver;
import com.ralretec.microcampus.service.PollingService;

/**
 * 轮询服务（费用提醒、发现未读数）的定时闹钟
 */
public class AlarmHelper {

	/**
	 * The action is part of the intent's identity, so set and cancel calls build matching
	 * PendingIntents.
	 */
	public static final String ACTION_POLLING = "com.ralretec.microcampus.polling.PollingService.polling";

	/** 轮询间隔 */
	private static final long POLLING_INTERVAL = 10 * 60 * 1000L;

	private static PendingIntent pollingIntent(Context context) {
		Intent intent = new Intent(context, PollingService.class);
		intent.setAction(ACTION_POLLING);
		// The same request code and intent are used on every call, so cancelAlarmWarn builds an
		// equal PendingIntent and removes the alarm set here.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/** 一个间隔后再次启动轮询 */
	public static void setAlarmWarn(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC uses wall-clock time and does not wake the device, so a sleeping device runs the
		// poll when it next wakes. The delay is 10 * 60 * 1000 = 600000 ms.
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + POLLING_INTERVAL, pollingIntent(context));
	}

	public static void cancelAlarmWarn(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pollingIntent(context));
	}

	/** 取消轮询与检查更新的闹钟 */
	public static void cancelAlarms(Context context) {
		cancelAlarmWarn(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, CheckUpdateReceiver.class);
		// An alarm is removed only if it was armed with an equal receiver intent and request code
		// 0.
		alarmManager.cancel(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
