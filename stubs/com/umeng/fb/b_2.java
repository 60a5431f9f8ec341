/*
 * Stand-in for the Umeng feedback SDK's UMFeedbackService (obfuscated name com.umeng.fb.b_2). No
 * feedback server can be had here, so no new reply is ever announced: the notification type and the
 * listener are only kept.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.c.b;

public class b_2 {

	private static int notificationType;
	private static b listener;

	/** enableNewReplyNotification. */
	public static void a(Context context, int type) {
		notificationType = type;
	}

	public static void setFeedBackListener(b feedBackListener) {
		listener = feedBackListener;
	}
}
