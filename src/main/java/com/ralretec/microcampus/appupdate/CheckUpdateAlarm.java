/*
 * Schedules the daily background update check. startAlarm registers a repeating wall-clock alarm
 * that broadcasts to CheckUpdateReceiver once a day, starting one day from now.
 * mainCheckUpdateAlarm does this only once, remembered by the "app_check_alarm_opened" preference,
 * while setCheckUpdateAlarm schedules it every time it is called.
 */
package com.ralretec.microcampus.appupdate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * android 检查更新 闹钟提醒
 */
public class CheckUpdateAlarm {
	
	@SuppressWarnings("unused")
	private final static String TAG = CheckUpdateAlarm.class.getSimpleName();
	private Context mContext;
	
	public CheckUpdateAlarm(Context context){
		this.mContext = context;
	}
	
	public static void setCheckUpdateAlarm(Context context) {
		CheckUpdateAlarm checkUpdateAlarm = new CheckUpdateAlarm(context);
		checkUpdateAlarm.startAlarm();
	}

	public void mainCheckUpdateAlarm(){
		// The flag is saved only after scheduling and is never cleared here, so later calls do
		// nothing once it is true.
		if(alarmOpenFlag() == false){
			startAlarm();
			SharedPreferences.Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
			prefEditor.putBoolean("app_check_alarm_opened", true);
			prefEditor.commit();
		}
	}
	
	private boolean alarmOpenFlag(){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean(
				"app_check_alarm_opened", false);
	}
	
	/**
	 * Example: called at time T, the first broadcast comes at T + 86,400,000 ms and then every day
	 * after. RTC alarms do not wake the device. With request code 0 and FLAG_CANCEL_CURRENT, any
	 * earlier PendingIntent for this receiver is cancelled, so only the newest schedule delivers.
	 */
	public void startAlarm(){
		AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		long check_time = AlarmManager.INTERVAL_DAY;
		long current_time = System.currentTimeMillis();
		Intent intent = new Intent(mContext, CheckUpdateReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT);
		alarmMgr.setRepeating(AlarmManager.RTC, current_time+check_time, check_time, pi);
	}
	
}
