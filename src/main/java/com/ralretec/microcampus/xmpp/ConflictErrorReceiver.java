/*
 * Reacts to session-loss broadcasts. Every received intent first stops the XMPP service through
 * ServiceManager, and then its action picks the follow-up. A login conflict, sent with
 * ACTION_LOGIN_CONFICT or with the bare "conflict" action, shows a conflict dialog over the
 * current top activity. ACTION_UNAUTHORIZED shows an unauthorized dialog, "relogin" starts a login
 * through LoginHelper, and a dialog is skipped when no activity is current.
 */
package com.ralretec.microcampus.xmpp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.common.Logger;
import com.ralretec.microcampus.common.UiHelper;
import com.ralretec.microcampus.common.UiUtil;
import com.ralretec.microcampus.ui.account.LoginHelper;

/**
 * 
 * <br>
 * 功能简述: 拦截
 */
public class ConflictErrorReceiver extends BroadcastReceiver {
	private static final String TAG = "XMPP";
	public static final String ACTION_LOGIN_CONFICT = "com.ralretec.microcampus.xmpp.ACTION_LOGIN_CONFICT";
	
	public static final String ACTION_UNAUTHORIZED = "com.ralretec.microcampus.xmpp.ACTION_UNAUTHORIZED";
	
	public static final String ACTION_XMPP_CONFLICT_ERROR = "conflict";

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, "conflict error.");
		// Stopping comes before the action is checked, so even a null, empty or unknown action
		// disconnects.
		ServiceManager.getInstance(context).stopService();
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (ACTION_LOGIN_CONFICT.equals(action) || ACTION_XMPP_CONFLICT_ERROR.equals(action)) {
				// 抛出账号在别的地方登录提醒
				Activity topActivity = AppManager.getAppManager().currentActivity();
				if (topActivity != null) {
					UiUtil.openXmppConflictNotifyDialog(AppManager.getAppManager().currentActivity());
				}
			} else if (ACTION_UNAUTHORIZED.equals(action)) {
				Activity topActivity = AppManager.getAppManager().currentActivity();
				if (topActivity != null) {
					UiHelper.openUnauthorizedDialog(AppManager.getAppManager().currentActivity());
				}
			} else if ("relogin".equals(action)) {
				LoginHelper.getInstance().doLoginEaseMob();
			}
		}
	}
}
