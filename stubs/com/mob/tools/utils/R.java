/*
 * Stand-in for MobTools' resource helper com.mob.tools.utils.R (shipped with ShareSDK): finds the
 * app's resources by type and name, and gives the share cache folder.
 */
package com.mob.tools.utils;

import android.content.Context;

public class R {

	public static int getBitmapRes(Context context, String name) {
		return getRes(context, "drawable", name);
	}

	public static int getStringRes(Context context, String name) {
		return getRes(context, "string", name);
	}

	public static int getIdRes(Context context, String name) {
		return getRes(context, "id", name);
	}

	public static String getCachePath(Context context, String category) {
		return cn.sharesdk.framework.utils.R.getCachePath(context, category);
	}

	/** The id of the app's resource of that type and name, 0 when none. */
	private static int getRes(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
