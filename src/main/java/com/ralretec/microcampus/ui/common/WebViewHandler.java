package com.ralretec.microcampus.ui.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 0 hides the progress bar, 1 shows it, and 2 rebuilds the action bar; other codes are ignored.
 */
@SuppressLint("HandlerLeak")
class WebViewHandler extends Handler {
	final BaseWebViewActivity activity;

	WebViewHandler(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.progressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.initActionBar();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
