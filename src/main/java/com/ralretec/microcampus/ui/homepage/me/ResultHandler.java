package com.ralretec.microcampus.ui.homepage.me;

import android.os.Handler;
import android.os.Message;

/**
 * Hands the outcome of ProfileLoader's worker thread to its callback: what 0 passes the result to
 * onLoadSuccess, -1 calls onLoadFailed.
 */
class ResultHandler extends Handler {
	final ProfileLoader loader;

	ResultHandler(ProfileLoader loader) {
		this.loader = loader;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (loader.callback == null) {
			return;
		}
		if (msg.what == 0) {
			loader.callback.onLoadSuccess(loader.result);
		} else if (msg.what == -1) {
			loader.callback.onLoadFailed();
		}
	}
}
