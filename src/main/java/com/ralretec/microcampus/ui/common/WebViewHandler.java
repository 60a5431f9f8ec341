package com.ralretec.microcampus.ui.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 0 hides the progress bar, 1 shows it, and 2 opens the share popup; other codes are ignored.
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
			activity.mProgressBar.setVisibility(View.GONE);
			break;
		case 1:
			activity.mProgressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			activity.showPopWindows();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
