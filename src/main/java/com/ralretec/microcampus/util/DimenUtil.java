/*
 * Static forwards to a shared helper for converting dp to pixels and for hiding an activity's soft
 * keyboard.
 */
package com.ralretec.microcampus.util;

import android.app.Activity;
import android.content.Context;

import com.ralretec.microcampus.image.CommonUtils;

/**
 * 尺寸换算与软键盘
 */
public class DimenUtil {

	public static int dip2px(Context context, int dp) {
		return CommonUtils.dpToPx(context, dp);
	}

	public static void hideKeyboard(Activity activity) {
		CommonUtils.hideKeyboard(activity);
	}
}
