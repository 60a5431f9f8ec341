/*
 * Turns a message code into a call on the uploader's listener, passing task.result: 0 reports
 * success, -1 failure, and other codes do nothing.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.os.Handler;
import android.os.Message;

class UploadResultHandler extends Handler {
	final MultipartUploader task;
	
	UploadResultHandler(MultipartUploader task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			task.listener.onUploadSuccess(task.result);
		} else if (msg.what == -1) {
			task.listener.onUploadFailed(task.result);
		}
	}
}
