/*
 * Stand-in for the JPush SDK's JPushInterface (obfuscated name cn.jpush.android.api.d). No push
 * service can be had here: init, resume and pause do nothing, an alias or tag set is taken at once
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

public class d {

	private static final String TAG = "JPush";

	/** Action: the connection to the push server changed (ACTION_CONNECTION_CHANGE). */
	public static final String a = "cn.jpush.android.intent.CONNECTION";
	/** Action: a notification was received (ACTION_NOTIFICATION_RECEIVED). */
	public static final String g = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Action: the user opened a notification (ACTION_NOTIFICATION_OPENED). */
	public static final String h_3 = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** Boolean extra: connected or not (EXTRA_CONNECTION_CHANGE). */
	public static final String l = "cn.jpush.android.CONNECTION_CHANGE";
	/** String extra: the message id (EXTRA_MSG_ID). */
	public static final String r = "cn.jpush.android.MSG_ID";
	/** String extra: the custom JSON of the push (EXTRA_EXTRA). */
	public static final String x = "cn.jpush.android.EXTRA";
	/** Int extra: the notification id (EXTRA_NOTIFICATION_ID). */
	public static final String y = "cn.jpush.android.NOTIFICATION_ID";

	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/** init, and again when the connection is checked. */
	public static void a(Context context) {
		log("init");
	}

	/** resumePush, after the connection was lost. */
	public static void b(Context context) {
		log("resume push");
	}

	/** onResume of an activity. */
	public static void c(Activity activity) {
	}

	/** onPause of an activity. */
	public static void d(Activity activity) {
	}

	/** reportNotificationOpened. */
	public static void a(Context context, String msgId) {
		log("notification opened: " + msgId);
	}

	/** clearNotificationById. */
	public static void a(Context context, int notificationId) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancel(notificationId);
		}
	}

	/** filterValidTags: drops null and empty tags. */
	public static Set<String> a(Set<String> tags) {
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

	public static void setAlias(Context context, String alias, f callback) {
		log("alias: " + alias);
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, f callback) {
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
