/*
 * Receives the outcome of a data-clearing job on the handler's looper: message 1 means success and
 * 2 failure. Each closes the progress dialog and shows a matching toast; other codes are ignored.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;

class ClearCacheHandler extends Handler {

	final ServerConfigActivity activity;

	ClearCacheHandler(final ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.dismissProgressDialog();
			ToastUtil.getInstance().showToast(activity, R.string.clear_data_ok);
			break;
		case 2:
			activity.dismissProgressDialog();
			ToastUtil.getInstance().showToast(activity, R.string.clear_data_no);
			break;
		}
		super.handleMessage(msg);
	}

}
