/*
 * Watches page-load progress in the FAQ web view and posts code 0 to the activity's handler when
 * loading completes.
 */
package com.ralretec.microcampus.ui.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面加载完成（进度 100）时通知隐藏进度条
 */
class ProgressWebChromeClient extends WebChromeClient {
	private final FAQActivity activity;

	ProgressWebChromeClient(FAQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Only the exact value 100 posts a message; lower values post nothing.
		if (newProgress == 100) {
			activity.handler.sendEmptyMessage(0);
		}
		super.onProgressChanged(view, newProgress);
	}
}
