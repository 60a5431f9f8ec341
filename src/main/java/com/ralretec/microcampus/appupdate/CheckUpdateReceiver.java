/*
 * Each daily alarm runs a scene "2" update check, so no progress dialog appears and a found update
 * is announced by notification.
 */
package com.ralretec.microcampus.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟提醒时间广播
 */
public class CheckUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent data) {
		AppUpdateSession appUpdateSession = new AppUpdateSession(context);
		appUpdateSession.setScene("2");
		appUpdateSession.doRequestUpdateApp();
	}
}
