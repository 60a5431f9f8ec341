/*
 * Runs on each broadcast this receiver gets and logs its action. It schedules the update-check
 * alarm, starts PollingService with a boot action, sets the warning alarm through AlarmHelper, and
 * saves the notification download status as false.
 */
package com.ralretec.microcampus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.appupdate.CheckUpdateAlarm;
import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;
import com.ralretec.microcampus.service.PollingService;
import com.ralretec.microcampus.util.AlarmHelper;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		System.out.println("BootAction:" + intent.getAction());
		CheckUpdateAlarm.setCheckUpdateAlarm(context);
		context.startService(new Intent(context, PollingService.class).setAction("com.ralretec.microcampus.polling.PollingService.boot"));
		AlarmHelper.setAlarmWarn(context);
		NotificationDownloadHandle.saveDownloadStatus(context, false);
	}

}
