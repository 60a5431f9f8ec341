/*
 * Sends message 0 to the web activity's mHandler once the page reports 100 percent progress.
 */
package com.ralretec.microcampus.ui.cncampus;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsWebChromeClient extends WebChromeClient {

	final NewsWebActivity activity;

	NewsWebChromeClient(NewsWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Progress below 100 sends nothing.
		if (100 == newProgress) {
			activity.mHandler.sendEmptyMessage(0);
		}
		super.onProgressChanged(view, newProgress);
	}
}
