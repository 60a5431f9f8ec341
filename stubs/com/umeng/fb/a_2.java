/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent under its obfuscated name com.umeng.fb.a_2,
 * which also carries the SDK's NotificationType constant NotificationBar (new replies shown in the
 * notification bar) that com.umeng.fb.b_2 takes.
 */
package com.umeng.fb;

import android.content.Context;

public class a_2 extends FeedbackAgent {

	public static final int NotificationBar = 1;

	public a_2(Context context) {
		super(context);
	}
}
