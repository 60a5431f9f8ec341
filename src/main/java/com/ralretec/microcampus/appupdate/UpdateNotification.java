/*
 * Posts a status-bar notice of a new version. Callers set the version, detail and download URL,
 * then call showNotification, which reads them through the getters. Tapping the notice opens
 * SystemSettingActivity with the three values in a Bundle.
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

/**
 * 新版本通知。
 *
 */
public class UpdateNotification {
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
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getResources().getString(R.string.app_update_new_title);
		long when = System.currentTimeMillis();
		Notification notification = new Notification(R.drawable.download_notification_app_icon, title, when);
		// FLAG_AUTO_CANCEL removes the notice once it is tapped, and DEFAULT_SOUND plays the
		// default sound.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;   //使用后自动取消
		notification.defaults |= Notification.DEFAULT_SOUND;   //使用默认声音提示
		// The receiver must read the Bundle under the "data" extra, which holds the keys "url",
		// "version" and "detail".
		Intent intent = new Intent(context,SystemSettingActivity.class);
		Bundle bundle = new Bundle();
		String url = getDownloadUrl();
		bundle.putString("url", url);
		String version = getVersion();
		bundle.putString("version", version);
		String appDetail = getAppDetail();
		bundle.putString("detail", appDetail);
		intent.putExtra("data", bundle);
		// FLAG_UPDATE_CURRENT with request code 0 makes a later notice overwrite the extras of the
		// existing PendingIntent, so a tap delivers the newest values.
		notification.setLatestEventInfo(context,"校园云有新版本更新","点击查看详情",
				PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		// A fixed id makes each new update notice replace the previous one instead of stacking.
		notificationManager.notify(1110001110, notification);

	}

}
