/*
 * Stand-in for the Umeng feedback SDK's StringIds: the texts of the feedback screens, looked up by name in the app's
 * own resources (type "string"), as the SDK does.
 */
package com.umeng.fb.res;

import android.content.Context;

public class StringIds {

	public static int lastUpdateLabel(Context context) {
		return id(context, "umeng_fb_contact_update_at");
	}

	private static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
