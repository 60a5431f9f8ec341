/*
 * Holds a new version's download URL, version and description, and posts them as a status bar
 * notification. showNotification builds a notification that plays the default sound and clears
 * itself when tapped. Tapping opens SystemSettingActivity with a "data" Bundle holding "url",
 * "version" and "detail". A fixed NOTIFICATION_ID is used, so each new notification replaces the
 * previous one instead of stacking.
 */
package com.ralretec.microcampus.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.me.setting.SystemSettingActivity;

public class CheckUpdateNotification {
	private final static int NOTIFICATION_ID = 1110001110;

	private String version;

	private String appDetail;

	private String downloadUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppDetail() {
		return appDetail;
	}

	public void setAppDetail(String appDetail) {
		this.appDetail = appDetail;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void showNotification(Context context) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.download_notification_app_icon;
		String ticker_text = context.getResources().getString(
				R.string.app_update_new_title);
		long when = System.currentTimeMillis();
		Notification notiCommunity = new Notification(icon, ticker_text, when);
		notiCommunity.flags |= Notification.FLAG_AUTO_CANCEL;
		notiCommunity.defaults |= Notification.DEFAULT_SOUND;
		Intent notificationIntent = new Intent(context, SystemSettingActivity.class);
		Bundle data = new Bundle();
		data.putString("url", getDownloadUrl());
		data.putString("version", getVersion());
		data.putString("detail", getAppDetail());
		notificationIntent.putExtra("data", data);
		// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any existing
		// PendingIntent, so tapping carries the latest values.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notiCommunity.setLatestEventInfo(context, "校园云有新版本更新", "点击查看详情",
				contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, notiCommunity);
		
	}
}
