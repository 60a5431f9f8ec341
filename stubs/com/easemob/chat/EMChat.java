/*
 * Stand-in for the EaseMob chat SDK's EMChat: the SDK as a whole. init gives the chat stand-in
 * the app's context, through which it announces delivered messages.
 */
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat INSTANCE = new EMChat();

	private Context appContext;
	private boolean appInited;
	private boolean debugMode;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
	}

	synchronized Context getAppContext() {
		return appContext;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	/** The app is ready for the SDK's broadcasts. */
	public void setAppInited() {
		appInited = true;
	}
}
