/*
 * Static forwards to a shared helper for converting dp to pixels and for hiding the soft keyboard
 * of one EditText.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.widget.EditText;

import com.ralretec.microcampus.image.CommonUtils;

/**
 * 尺寸换算与软键盘
 */
public class UiUtils {

	public static int dip2px(Context context, int dp) {
		return CommonUtils.dpToPx(context, dp);
	}

	public static void hideSoftInput(Context context, EditText editText) {
		CommonUtils.hideSoftInput(context, editText);
	}
}
