/*
 * Schedules a repeating wall-clock alarm that broadcasts to CheckUpdateReceiver once a day. The
 * first alarm fires 24 hours after scheduling. setCheckUpdateAlarm is a static shortcut that
 * builds an instance and schedules at once.
 */
package com.ralretec.microcampus.appupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 定时检查更新的定时器。
 *
 */
public class UpdateAlarm {

	private static final String TAG = UpdateAlarm.class.getSimpleName();
	
	public static void setCheckUpdateAlarm(Context context) {
		UpdateAlarm manager = new UpdateAlarm(context);
		manager.scheduleDailyCheck();
	}
	
	private Context context;
	public UpdateAlarm(Context context) {
		this.context = context;
	}
	public void scheduleDailyCheck(){
		// 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int; the same value serves as the
		// first delay and as the repeat interval.
		int intervalMillis = 1000 * 60 * 60 * 24;
		AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// after 24 hours
		long alarm = System.currentTimeMillis() + intervalMillis;
		
		Intent intent = new Intent(context, CheckUpdateReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// RTC alarms do not wake the device, so a due check runs at the next wake-up; AlarmManager
		// cancels an earlier alarm for an equal PendingIntent, so scheduling again replaces rather
		// than adds.
		alarmMgr.setRepeating(AlarmManager.RTC, alarm, intervalMillis, sender);
	}
}
