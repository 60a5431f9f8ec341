/*
 * Stand-in for the Umeng feedback SDK's ViewIds: the view ids of the feedback screens, looked up by name in the app's
 * own resources (type "id"), as the SDK does.
 */
package com.umeng.fb.res;

import android.content.Context;

public class ViewIds {

	public static int back(Context context) {
		return id(context, "umeng_fb_back");
	}

	public static int contactEntry(Context context) {
		return id(context, "umeng_fb_conversation_contact_entry");
	}

	public static int contactInput(Context context) {
		return id(context, "umeng_fb_contact_info");
	}

	public static int lastUpdate(Context context) {
		return id(context, "umeng_fb_contact_update_at");
	}

	public static int list(Context context) {
		return id(context, "umeng_fb_reply_list");
	}

	public static int replyContent(Context context) {
		return id(context, "umeng_fb_reply_content");
	}

	public static int replyDate(Context context) {
		return id(context, "umeng_fb_reply_date");
	}

	public static int save(Context context) {
		return id(context, "umeng_fb_save");
	}

	public static int send(Context context) {
		return id(context, "umeng_fb_send");
	}

	private static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
