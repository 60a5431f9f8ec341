package com.ralretec.microcampus.ui.homepage.more;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

class UploadRunnable implements Runnable {
	final MultipartUploader owner;

	UploadRunnable(MultipartUploader uploader) {
		owner = uploader;
	}

	/**
	 * Sends what 0 only when the body is non-empty and both success flags in ApiResult are true.
	 * Every other outcome, including an empty body, sends what -1; a body that is not JSON is
	 * passed on as "".
	 */
	public void run() {
		owner.result = owner.postEntity(owner.entity);
		if (!TextUtils.isEmpty(owner.result)) {
			ApiResult result = null;
			try {
				result = JSON.parseObject(owner.result, ApiResult.class);
			} catch (Exception e) {
				owner.result = "";
			}
			if (result != null && result.isIs_succ() && result.isSucc()) {
				Message msg = new Message();
				msg.what = 0;
				owner.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = -1;
				owner.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = -1;
			owner.handler.sendMessage(msg);
		}
	}
}
