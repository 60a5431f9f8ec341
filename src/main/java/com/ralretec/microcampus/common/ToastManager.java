/*
 * Shows app-wide toasts so that a new message cancels the one on screen. Every public method
 * funnels into the private show. That method drops null contexts and empty messages, switches to
 * the main thread and swaps the single stored Toast.
 */
package com.ralretec.microcampus.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局Toast：同一时刻只显示一条提示，新的提示替换旧的
 */
public class ToastManager {

	private static ToastManager instance;

	private Toast mToast;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ToastManager() {
	}

	public static synchronized ToastManager getInstance() {
		if (instance == null) {
			instance = new ToastManager();
		}
		return instance;
	}

	public void showToast(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public void showToast(Context context, int resId) {
		// getString needs a context, so a null one is checked here before the lookup.
		if (context != null) {
			show(context, context.getString(resId), Toast.LENGTH_SHORT);
		}
	}

	/** duration 为 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG */
	public void showToast(Context context, CharSequence message, int duration) {
		show(context, message, duration);
	}

	public void showToastLong(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	public void showToastLong(Context context, int resId) {
		if (context != null) {
			show(context, context.getString(resId), Toast.LENGTH_LONG);
		}
	}

	public void show(Context context, CharSequence message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public void show(Context context, int resId) {
		showToast(context, resId);
	}

	private void show(Context context, final CharSequence message, final int duration) {
		if (context == null || message == null || message.length() == 0) {
			return;
		}
		// The application context keeps the toast from holding on to an Activity.
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(appContext, message, duration);
				mToast.show();
			}
		};
		// mToast is read and replaced only inside this task, which runs on the main thread either
		// directly or through the main-looper Handler, so the field needs no lock.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			mHandler.post(task);
		}
	}
}
