/*
 * Stand-in for ShareSDK's resource helper cn.sharesdk.framework.utils.R: finds resources by name,
 * converts dip to pixels and gives the share cache folder.
 */
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;

public class R {

	/** The value of the static int field named name in the given R class (e.g. R.drawable), 0 when none. */
	public static int getResId(Class<?> rClass, String name) {
		if (rClass == null || name == null) {
			return 0;
		}
		try {
			Field field = rClass.getField(name);
			return field.getInt(null);
		} catch (NoSuchFieldException e) {
			return 0;
		} catch (IllegalAccessException e) {
			return 0;
		}
	}

	/** The id of the app's string resource of that name, 0 when none. */
	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The share cache folder (with a trailing separator), a sub-folder of it when category is given; created when missing. */
	public static String getCachePath(Context context, String category) {
		File dir = new File(context.getCacheDir(), "ShareSDK");
		if (category != null) {
			dir = new File(dir, category);
		}
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
