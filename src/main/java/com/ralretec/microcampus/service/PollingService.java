/*
 * Background service that requests the FeiYoung list and the unread "find" count, and posts a
 * status-bar notification. onCreate requests the FeiYoung list right away. Later starts are routed
 * by intent action: polling requests both and re-arms the alarm through AlarmHelper,
 * network-change and boot only request, and date-change only re-arms. The response handlers are
 * given this service, and showNotification reuses one Notification instance. onDestroy cancels the
 * alarm.
 */
package com.ralretec.microcampus.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.data.CacheManager;
import com.ralretec.microcampus.net.ExtraRequest;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungActivity;
import com.ralretec.microcampus.ui.feiyoung.FeiYoungService;
import com.ralretec.microcampus.ui.homepage.find.FindInfoRequester;
import com.ralretec.microcampus.util.AlarmHelper;

public class PollingService extends Service {
	/**
	 * Created lazily by ensureNotification and reused by every showNotification call.
	 */
	Notification notification;
	private NotificationManager notificationManager;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
	/**
	 * Service创建时调用
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		this.ensureNotification();
		this.requestFeiYoungList();
	}

	/**
	 * Service关闭时调用
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AlarmHelper.cancelAlarmWarn(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStart(android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		// A restarted service may receive a null intent, and an intent may carry no action; both
		// checks keep the equals calls below from throwing.
		if (intent==null || intent.getAction()==null) return;
		if(intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.polling")){
			this.requestFeiYoungList();
			this.loadUnreadFindCount();
			AlarmHelper.setAlarmWarn(this);
		}else if(intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.networkChange")
				||intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.boot")){
			this.requestFeiYoungList();
			this.loadUnreadFindCount();
		}else if(intent.getAction().equals("com.ralretec.microcampus.polling.PollingService.dateChange")){
			AlarmHelper.setAlarmWarn(this);
		}
	}

	private void requestFeiYoungList(){
		ExtraRequest request=new ExtraRequest();
		// newId is read from the cache entry "fei_young_max_id"; the handler gets this service so
		// it can call back into it.
		request.getExtra().put("action", "1");
		request.getExtra().put("newId", CacheManager.getInstance().getExternalInformation("fei_young_max_id"));
		FeiYoungService service=new FeiYoungService();
		service.request(request,new FeiYoungResponseHandler(this));
	}

	private void loadUnreadFindCount() {
		ExtraRequest request = new ExtraRequest();
		FindInfoRequester requester = new FindInfoRequester();
		requester.getFindUnRead(request, new FindUnreadResponseHandler(this));
	}

	// 确保Notification实例化一次
	private void ensureNotification() {
		// The guard keeps one instance, with its DEFAULT_ALL sound, vibration and light settings,
		// across repeated calls.
		if (notification == null) {
			notification = new Notification();
			notification.defaults = Notification.DEFAULT_ALL;
		}
	}

	// 显示Notification
	final void showNotification(String content) {
		ensureNotification();
		notification.icon=R.drawable.app_icon;
		notification.tickerText = content;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling the same fixed id that notify uses below removes any earlier notice, so only
		// the newest content stays visible.
		notificationManager.cancel(1234567891);
		Intent notificationIntent = new Intent(this,FeiYoungActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent is
		// updated rather than duplicated.
		PendingIntent contentItent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT); // 更新状态栏中原有的Notification
		// FLAG_AUTO_CANCEL removes the notice when tapped. The tap opens FeiYoungActivity with
		// CLEAR_TOP, so activities above an existing instance are cleared instead of stacking a
		// new one.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(this, "校园云-飞Young礼包", content, contentItent);
		notificationManager.notify(1234567891, notification);
	}

}
