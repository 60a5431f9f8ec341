package com.ralretec.microcampus.push;

import android.content.Context;

import com.ralretec.microcampus.storage.UserPreference;

/**
 * The push registration of the screens: JPushUtils' alias, tags and notifications, plus the steps
 * the main screen and the message screens take.
 */
public class PushManager extends JPushUtils {

	/**
	 * The main screen is open: pushes go to the signed-in user (alias = user id) and to the
	 * campus tags, and the push connection is checked.
	 */
	public static void register(Context context) {
		UserPreference user = UserPreference.getInstance();
		setAlias(context, user.getLoginSuccess() ? String.valueOf(user.getCurrentUserId()) : "");
		setTags(context, false);
		checkJPushConnect(context);
	}

	/**
	 * A screen that shows the pushes of one command is open: their notifications leave the
	 * notification bar.
	 */
	public static void registerActivity(Context context, int command) {
		clearNotification(context, command);
	}
}
