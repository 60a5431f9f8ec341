/*
 * Stand-in for the Umeng feedback SDK's NotificationType: how UMFeedbackService announces new
 * replies. NotificationBar shows them in the notification bar.
 */
package com.umeng.fb;

public enum NotificationType {
	NotificationBar
}
