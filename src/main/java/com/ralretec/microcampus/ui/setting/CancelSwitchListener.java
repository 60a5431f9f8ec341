/*
 * Dismisses the server-switch dialog without saving any choice, so the current server stays in
 * place.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.DialogInterface;

/**
 * 切换服务器对话框的取消按钮：关闭对话框
 */
class CancelSwitchListener implements DialogInterface.OnClickListener {
	private final ServerConfigActivity activity;

	CancelSwitchListener(ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
