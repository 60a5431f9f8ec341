/*
 * Applies shared WebView settings and shows or hides an activity's soft keyboard; only
 * showSoftInput has logic of its own.
 */
package com.ralretec.microcampus.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.ralretec.microcampus.image.CommonUtils;

/**
 * WebView 的通用设置与软键盘
 */
public class WebViewUtil {

	public static void setWebViewProperty(Context context, WebView webView) {
		CommonUtils.setWebViewProperty(context, webView);
	}

	/** 为当前获得焦点的输入框弹出软键盘 */
	public static void showSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With a focused view, the keyboard is shown for that view. With none, toggleSoftInput is
		// used, which hides a keyboard that is already open rather than showing it.
		if (focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideSoftInput(Activity activity) {
		CommonUtils.hideKeyboard(activity);
	}
}
