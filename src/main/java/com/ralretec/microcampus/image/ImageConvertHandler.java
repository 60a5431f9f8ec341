/*
 * Delivers the result of a background JPEG conversion on the thread whose Looper created it: it
 * dismisses the loading dialog if there is one, then calls onSuccess with msg.obj as the path for
 * what 0, and onFailure for any other code.
 */
package com.ralretec.microcampus.image;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.view.LoadingDialog;

class ImageConvertHandler extends Handler {

	// 加载框
	private final LoadingDialog dialog;
	// 回调
	private final ImageUtils.ImageCallback callback;

	ImageConvertHandler(LoadingDialog dialog,
			ImageUtils.ImageCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	/**
	 * 主线程中回调
	 */
	@Override
	public void handleMessage(Message msg) {
		if (dialog != null) {
			dialog.dismiss();
		}
		switch (msg.what) {
		case 0:// 成功
			callback.onSuccess((String) msg.obj);
			break;
		default:// 失败
			callback.onFailure();
			break;
		}
		super.handleMessage(msg);
	}

}
