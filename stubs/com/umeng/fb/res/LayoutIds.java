/*
 * Stand-in for the Umeng feedback SDK's LayoutIds: the layouts of the feedback screens, looked up by name in the app's
 * own resources (type "layout"), as the SDK does.
 */
package com.umeng.fb.res;

import android.content.Context;

public class LayoutIds {

	public static int contact(Context context) {
		return id(context, "umeng_fb_activity_contact");
	}

	public static int conversation(Context context) {
		return id(context, "umeng_fb_activity_conversation");
	}

	public static int header(Context context) {
		return id(context, "umeng_fb_list_header");
	}

	public static int replyItem(Context context) {
		return id(context, "umeng_fb_list_item");
	}

	private static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
}
