/*
 * Toggles the activity's progress bar from messages: what 0 hides it, what 1 shows it, and any
 * other value is ignored.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {
	final ZhangTingActivity activity;

	ProgressHandler(ZhangTingActivity zhangTingActivity) {
		this.activity = zhangTingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				activity.mProgressBar.setVisibility(View.GONE);
				break;
			case 1:
				activity.mProgressBar.setVisibility(View.VISIBLE);
				break;
		}
		super.handleMessage(msg);
	}
}
