/*
 * Stand-in for the JPush SDK's JPushInterface. No push service can be had here: init, resume and pause do nothing, an alias or tag set is taken at once
 * (its callback gets code 0), and clearing a notification cancels it in the NotificationManager.
 * The constants are the intent actions and extra keys that the SDK's broadcasts carry.
 */
package cn.jpush.android.api;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPush";

	/** Action: the connection to the push server changed. */
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	/** Action: a notification was received. */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action: the user opened a notification. */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Boolean extra: connected or not. */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	/** String extra: the message id. */
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	/** String extra: the custom JSON of the push. */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	/** Int extra: the notification id. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/** Also called again when the connection is checked. */
	public static void init(Context context) {
		log("init");
	}

	/** Called after the connection was lost. */
	public static void resumePush(Context context) {
		log("resume push");
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void reportNotificationOpened(Context context, String msgId) {
		log("notification opened: " + msgId);
	}

	public static void clearNotificationById(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(notificationId);
		}
	}

	/** Drops null and empty tags. */
	public static Set<String> filterValidTags(Set<String> tags) {
		Set<String> valid = new LinkedHashSet<String>();
		if (tags != null) {
			for (String tag : tags) {
				if (!TextUtils.isEmpty(tag)) {
					valid.add(tag);
				}
			}
		}
		return valid;
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		log("alias: " + alias);
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		log("alias: " + alias + ", tags: " + tags);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	private static void log(String text) {
		if (debug) {
			Log.d(TAG, text);
		}
	}
}
