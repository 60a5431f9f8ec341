/*
 * Delivers UrlParseTask's result on this handler's looper thread. Code 0 passes the returned URL
 * to onUploadSuccess, and code -1 calls onUploadFailed with an empty string. Other codes are
 * ignored.
 */
package com.ralretec.microcampus.ui.common;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class UploadHandler extends Handler {
	final AudioUploadTask owner;

	UploadHandler(AudioUploadTask owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {

			owner.uploadCallback.onUploadSuccess((String) msg.obj);
		} else if (msg.what == -1) {
			owner.uploadCallback.onUploadFailed("");
		}
	}
}
