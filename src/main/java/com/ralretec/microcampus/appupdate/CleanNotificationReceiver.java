/*
 * On every broadcast it receives, resets the download status saved through
 * NotificationDownloadHandle.saveDownloadStatus to false.
 */
package com.ralretec.microcampus.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralretec.microcampus.appupdate.download.NotificationDownloadHandle;

public class CleanNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationDownloadHandle.saveDownloadStatus(context, false);
	}

}
