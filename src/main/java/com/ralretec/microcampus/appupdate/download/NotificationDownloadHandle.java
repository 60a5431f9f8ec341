/*
 * Shows the progress of a background app package download in the status bar, then ends it with an
 * install prompt or a failure notice. start builds the progress notification. download then runs
 * FileDownloader on a ProcessManager task, whose progress and error callbacks post messages to the
 * handler. The handler, on the thread that created this object, redraws or finishes the
 * notification. Every change is reposted under one notification id, so each update replaces the
 * last, and a shared preference flag records whether a download is running.
 */
package com.ralretec.microcampus.appupdate.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.appupdate.CleanNotificationReceiver;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.http.ProcessManager;

import java.io.File;

/**
 * 通知栏下载处理
 * 
 */
public class NotificationDownloadHandle {

	private static final String TAG = "NotificationDownloadHandle";

	/**
	 * 下载状态
	 */
	public static final String APP_DOWNLOAD_STATUS = "download_status";

	private Context mContext;
	private String mAppName;
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	/**
	 * Size carried by the latest progress message, compared with fileMax to choose the handler
	 * branch.
	 */
	private int fileload;
	/**
	 * Total size from FileDownloader.getFileSize, set on the worker before the download begins;
	 * the handler divides by it for the percentage.
	 */
	private int fileMax;
	private boolean mIsDownloading = false;

	/**
	 * Kept so the handler can derive the saved file name once the reported size reaches the total.
	 */
	private String downLoadURL;

	/**
	 * Every notify call uses this id, so the finished or failure notice replaces the progress
	 * notice instead of adding a second one.
	 */
	private static final int NOTIFY_ID = 0;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that created
	 * this object and touches the notification there, not on the download worker. start must run
	 * first, or mNotification is still null when messages arrive.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				fileload = msg.getData().getInt("size");
				// Three outcomes: below the total updates the bar, exactly the total finishes, and
				// a size above the total changes nothing but is still reposted below.
				if (fileload < fileMax) {
					mIsDownloading = true ;
					saveDownloadStatus(mContext, mIsDownloading);
					RemoteViews contentView = mNotification.contentView;
					// The 100L makes the product long: for 30,000,000 of 60,000,000, the int
					// product 3,000,000,000 would overflow, while the long gives 50 and the text
					// "50%".
					contentView.setTextViewText(R.id.rate, fileload * 100L / fileMax + "%");
					contentView.setProgressBar(R.id.progress, fileMax, fileload,
							false);
				} else if (fileload == fileMax) {
					mIsDownloading = false;
					saveDownloadStatus(mContext, mIsDownloading);
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					// 移除进度条
					mNotification.contentView = null;
					ToastManager.getInstance().showToast(mContext,
							mAppName + mContext.getString(R.string.app_update_bg_download_complete));

					// Takes the text after the last slash, so a URL ending in /app.apk gives
					// app.apk, which is then looked for at the external storage root.
					String filename = downLoadURL.substring(downLoadURL.lastIndexOf('/') + 1);
					String filePath = Environment.getExternalStorageDirectory() + "/" + filename;
					//通过intent打开文件,弹出是否安装的对话框
					//解释文件的类型(根据通用资源标识符),intent没有指定包名,用户自己选择程序打开
					Uri uri = Uri.fromFile(new File(filePath));
					Intent updateIntent = new Intent();
					updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					updateIntent.setAction(Intent.ACTION_VIEW);// 设置动作
					//设置要打开的文件的类型
					updateIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					PendingIntent updatePendingIntent = PendingIntent.getActivity(mContext, 0, 
							updateIntent, 0);// 设置事件
					mNotification.defaults |= Notification.DEFAULT_SOUND; 
					mNotification.defaults |= Notification.DEFAULT_VIBRATE;  
					// Swaps the custom layout, cleared above, for a plain title and text with the
					// install intent as the tap action.
					mNotification.setLatestEventInfo(mContext,mAppName, mContext.getString(R.string.app_update_bg_download_complete_text),
							updatePendingIntent);
				}
				// Runs for every progress message, so each step reposts the same notification
				// object.
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			// Posted by download when any exception escapes FileDownloader. It clears the running
			// flag before showing the failure notice and a toast.
			case -1:
				mIsDownloading = false;
				saveDownloadStatus(mContext, mIsDownloading);
				DownloaderErrorNotification();
				ToastManager.getInstance().showToast(mContext,
						R.string.app_update_error);
				break;
			}
		}
	};

	/**
	 * Only stores the arguments; nothing appears in the status bar until start.
	 */
	public NotificationDownloadHandle(Context mContext, String mAppName) {
		super();
		this.mContext = mContext;
		this.mAppName = mAppName;
	}

	public void start() {
		setUpNotification();
	}

	private void setUpNotification() {
		int icon = R.drawable.download_notification_app_icon;
		CharSequence tickerText = mAppName
				+ mContext.getString(R.string.app_update_bg_text);
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.fileName, mAppName);

		mNotification.contentView = contentView;

		// Tapping the notification and swiping it away both send a broadcast to
		// CleanNotificationReceiver.
		PendingIntent contentIntent = PendingIntent.getBroadcast(mContext, 0, 
				new Intent(mContext, CleanNotificationReceiver.class), 0);
		mNotification.contentIntent = contentIntent;
		mNotification.deleteIntent = PendingIntent.getBroadcast(mContext, 0, 
				new Intent(mContext, CleanNotificationReceiver.class), 0);

		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/** 失败 */
	private void DownloaderErrorNotification() {
		// 更改通知栏
		int icon = R.drawable.download_notification_app_icon;
		CharSequence tickerText = mAppName
				+ mContext.getString(R.string.app_update_bg_fail_text);
		long when = System.currentTimeMillis();
		// Builds a fresh notification and posts it. It then rewrites the same object into a plain
		// failure message with sound and vibration and posts it again under the same id, so the
		// second post replaces the first.
		mNotification = new Notification(icon, tickerText, when);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.fileName, mAppName);
		mNotification.contentView = contentView;
		// 什么都不做操作
		Intent intent = new Intent();
		PendingIntent pt = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = pt;
		mNotificationManager.notify(NOTIFY_ID, mNotification);

		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
		mNotification.contentView = null;

		Intent errorIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				errorIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.defaults |=Notification.DEFAULT_SOUND; 
		mNotification.defaults |=Notification.DEFAULT_VIBRATE;
		mNotification.setLatestEventInfo(mContext,mAppName, 
				mContext.getString(R.string.download_status_fail),
				contentIntent);
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * Hands the work to ProcessManager and returns at once; savedir and threadNum go to
	 * FileDownloader unchanged.
	 */
	public void download(final String url, final File savedir,
			final int threadNum) {
		downLoadURL = url;
		ProcessManager.getInstance().start(new Runnable() {
			@Override
			public void run() {
				try {
					FileDownloader loader = new FileDownloader(mContext, url,
							savedir, threadNum);
					// Read before download starts, so the handler has a total to compare progress
					// against.
					fileMax = loader.getFileSize();// 获取文件的长度
					loader.download(new DownloadProgressListener() {
						@Override
						public void onDownloadSize(int size) {
							Message msg = new Message();
							msg.what = 1;
							msg.getData().putInt("size", size);
							handler.sendMessage(msg);
						}

						@Override
						public void onDownloadSuccess() {

						}
					});
				} catch (Exception e) {
					handler.obtainMessage(-1).sendToTarget();
				}
			}
		});
	}

	/**
	 * Writes the flag to the default shared preferences with commit, which writes synchronously,
	 * so a later isDownloading call sees the new value.
	 */
	public static void saveDownloadStatus(Context context,
			boolean isDownloading) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(APP_DOWNLOAD_STATUS, isDownloading);
		editor.commit();
	}

	/**
	 * Returns false when the flag was never written.
	 */
	public static boolean isDownloading(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		return sp.getBoolean(APP_DOWNLOAD_STATUS, false);
	}
}
