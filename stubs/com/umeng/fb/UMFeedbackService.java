/*
 * Stand-in for the Umeng feedback SDK's UMFeedbackService. No feedback server can be had here, so
 * no new reply is ever announced: the notification type and the listener are only kept.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.util.FeedBackListener;

public class UMFeedbackService {

	private static NotificationType notificationType;
	private static FeedBackListener listener;

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		notificationType = type;
	}

	public static void setFeedBackListener(FeedBackListener feedBackListener) {
		listener = feedBackListener;
	}
}
