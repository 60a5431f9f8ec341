package com.ralretec.microcampus.util;

import android.content.Context;

import com.ralretec.microcampus.common.ToastManager;

/**
 * Toast入口，与 ToastManager 共用同一个 Toast
 */
public class ToastHelper {

	private static ToastHelper instance;

	private ToastHelper() {
	}

	public static synchronized ToastHelper getInstance() {
		if (instance == null) {
			instance = new ToastHelper();
		}
		return instance;
	}

	public void show(Context context, CharSequence message) {
		ToastManager.getInstance().showToast(context, message);
	}

	public void show(Context context, int resId) {
		ToastManager.getInstance().showToast(context, resId);
	}

	public void showToast(Context context, CharSequence message) {
		ToastManager.getInstance().showToast(context, message);
	}

	public void showToast(Context context, int resId) {
		ToastManager.getInstance().showToast(context, resId);
	}
}
