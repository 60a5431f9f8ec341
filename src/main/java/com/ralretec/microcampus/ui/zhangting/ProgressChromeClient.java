/*
 * Watches page load progress. Once progress reaches 100, it posts what 0 to the activity's
 * mHandler; ProgressHandler treats 0 as the signal to hide the bar.
 */
package com.ralretec.microcampus.ui.zhangting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final ZhangTingActivity activity;

	ProgressChromeClient(ZhangTingActivity zhangTingActivity) {
		this.activity = zhangTingActivity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		if (100 == progress) {
			activity.mHandler.sendEmptyMessage(0);
		}
		super.onProgressChanged(view, progress);
	}
}
