/*
 * Stand-in for the Umeng feedback SDK's DrawableIds: the backgrounds of the feedback replies, looked up by name in the app's
 * own resources (type "drawable"), as the SDK does.
 */
package com.umeng.fb.res;

import android.content.Context;

public class DrawableIds {

	public static int devReplyBackground(Context context) {
		return id(context, "umeng_fb_reply_left_bg");
	}

	public static int userReplyBackground(Context context) {
		return id(context, "umeng_fb_reply_right_bg");
	}

	private static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
