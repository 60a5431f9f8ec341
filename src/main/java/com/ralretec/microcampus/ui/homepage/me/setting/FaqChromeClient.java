/*
 * Watches the FAQ web view's load progress and, when it reaches 100, sends message 0 to the
 * activity's handler, which hides the progress bar.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FaqChromeClient extends WebChromeClient {

	final FAQActivity activity;

	FaqChromeClient(final FAQActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (100 == newProgress) {
			activity.mHandler.sendEmptyMessage(0);
		}
		super.onProgressChanged(view, newProgress);
	}

}
