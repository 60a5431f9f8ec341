/*
 * A lazily created single instance whose methods all show toasts through the ToastManager
 * instance. showPromptToast is the only one that uses its long toast.
 */
package com.ralretec.microcampus.image;

import android.content.Context;

import com.ralretec.microcampus.common.ToastManager;

/**
 * Toast入口，与 ToastManager 共用同一个 Toast
 */
public class ToastUtil {

	private static ToastUtil instance;

	private ToastUtil() {
	}

	/**
	 * This is synchronized so concurrent first calls create only one instance. That instance holds
	 * no state of its own.
	 */
	public static synchronized ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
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

	/** 较长时间显示的提示（如积分、活动奖励） */
	public void showPromptToast(Context context, CharSequence message) {
		ToastManager.getInstance().showToastLong(context, message);
	}

	/**
	 * Errors are shown like any other short toast, with no different look.
	 */
	public void showError(Context context, CharSequence message) {
		ToastManager.getInstance().showToast(context, message);
	}
}
