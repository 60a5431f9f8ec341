/*
 * Shows or hides the FAQ page's progress bar according to the message codes posted to it.
 * ProgressWebChromeClient sends the hiding code when a page finishes loading.
 */
package com.ralretec.microcampus.ui.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 常见问题页面的加载进度条：what 1 开始加载时显示，0 加载完成时隐藏
 */
class FaqHandler extends Handler {
	private final FAQActivity activity;

	FaqHandler(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes other than 0 and 1 leave the bar unchanged.
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
