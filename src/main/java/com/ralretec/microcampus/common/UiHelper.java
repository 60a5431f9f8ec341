/*
 * Passes UI chores to SystemUtils: dp conversion, view measuring, soft keyboard control, dialog
 * width, media scanning, APN settings, notifications and the logged-out flow. Only
 * hideSoftInput(Activity) and showSoftInputMethod do work here instead of delegating.
 */
package com.ralretec.microcampus.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralretec.microcampus.image.SystemUtils;

/**
 * 界面辅助：尺寸换算、软键盘、通知、媒体扫描、登录失效处理
 */
public class UiHelper {

	public static int dip2Px(Context context, int dp) {
		return SystemUtils.dpToPx(context, dp);
	}

	/** 测量 View 的宽（type 为 "width"）或高（"height"） */
	public static int MeasureViewWH(View view, String type) {
		return SystemUtils.getMeasuredSize(view, type);
	}

	public static boolean hideSoftInput(Context context, View view) {
		return SystemUtils.hideSoftInput(context, view);
	}

	/** 隐藏当前获得焦点的输入框的软键盘 */
	public static boolean hideSoftInput(Activity activity) {
		// Returns false without calling SystemUtils when no view in the activity has focus, since
		// the keyboard is hidden through the focused view.
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return false;
		}
		return SystemUtils.hideSoftInput(activity, focus);
	}

	public static void showSoftInputMethod(Context context, EditText editText) {
		// Focus comes first because the input method service shows the keyboard for the focused
		// view; SHOW_IMPLICIT asks for the keyboard without forcing it to stay up.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean isSoftInputActive(Activity activity) {
		return SystemUtils.isSoftInputActive(activity);
	}

	public static void setDialogWidth(Dialog dialog, float percentOfScreen) {
		SystemUtils.setDialogWidth(dialog, percentOfScreen);
	}

	/** 通知媒体库扫描新保存的图片 */
	public static void scanPhotos(String path, Context context) {
		SystemUtils.scanMediaFile(path, context);
	}

	public static void openApnSettings(Context context) {
		SystemUtils.openApnSettings(context);
	}

	public static void sendNotification(Context context, Intent intent, String title, String message) {
		SystemUtils.showNotification(context, intent, title, message);
	}

	public static void cancelNotification(Context context) {
		SystemUtils.cancelNotification(context);
	}

	/** 登录失效：清除登录数据并回到登录页 */
	public static void handleUnauthorized(Context context) {
		SystemUtils.logout2(context);
	}

	/** 登录失效提示框，确定后退出登录 */
	public static void openUnauthorizedDialog(Context context) {
		SystemUtils.showExpiredDialog(context);
	}
}
