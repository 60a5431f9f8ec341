/*
 * Stand-in for the Umeng feedback SDK's AnimIds: the animations of the feedback screens, looked up by name in the app's
 * own resources (type "anim"), as the SDK does.
 */
package com.umeng.fb.res;

import android.content.Context;

public class AnimIds {

	public static int openEnter(Context context) {
		return id(context, "umeng_fb_slide_in_from_right");
	}

	public static int openExit(Context context) {
		return id(context, "umeng_fb_slide_out_from_left");
	}

	public static int closeEnter(Context context) {
		return id(context, "umeng_fb_slide_in_from_left");
	}

	public static int closeExit(Context context) {
		return id(context, "umeng_fb_slide_out_from_right");
	}

	private static int id(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}
}
