package com.ralretec.microcampus.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.find.tutor.http.NewMessageApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service that holds the XMPP connection while the user is signed in (ServiceManager starts
 * and stops it). Started with "query_message" set, it first fetches the messages missed while
 * the app was away and is started again, without it, to connect.
 */
public class XmppManagersService extends Service {

	private static final String LOGTAG = "XMPP";

	private static volatile boolean connected = false;

	private final ExecutorService executorService = Executors.newSingleThreadExecutor();

	private XmppManager xmppManager;

	public static Intent getIntent() {
		Intent intent = new Intent();
		intent.setClassName(MicroCampusApp.getAppContext(), XmppManagersService.class.getName());
		return intent;
	}

	public static void setConnected(boolean isConnected) {
		connected = isConnected;
	}

	public XmppManager getXmppManager() {
		return xmppManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d(LOGTAG, "XmppManagersService onCreate()");
		xmppManager = XmppManager.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("query_message", false)) {
			NewMessageApi.queryMessageBeforeXmppStart();
		} else if (!executorService.isShutdown()) {
			executorService.submit(new ManagerConnectTask(this));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Logger.d(LOGTAG, "XmppManagersService onDestroy()");
		if (!executorService.isShutdown()) {
			executorService.submit(new ServiceStopTask(this));
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Closes the connection and ends the service's worker once that is done.
	 */
	public void stop() {
		Logger.d(LOGTAG, "XmppManagersService stop(), connected: " + connected);
		executorService.submit(new ManagerDisconnectTask(this));
		executorService.shutdown();
	}
}
