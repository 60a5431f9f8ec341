/*
 * Receives the outcome of a data clear as a message code, closes the progress dialog and shows the
 * matching string resource as a toast.
 */
package com.ralretec.microcampus.ui.setting;

import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;

/**
 * 清理数据的结果：what 1 为成功，2 为失败；关闭进度框并提示
 */
class ServerConfigHandler extends Handler {
	private final ServerConfigActivity activity;

	ServerConfigHandler(ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other code is ignored and leaves the dialog open.
		switch (msg.what) {
		case 1:
			activity.dismissProgressDialog();
			ToastUtil.getInstance().show(activity, R.string.clear_data_ok);
			break;
		case 2:
			activity.dismissProgressDialog();
			ToastUtil.getInstance().show(activity, R.string.clear_data_no);
			break;
		}
		super.handleMessage(msg);
	}
}
