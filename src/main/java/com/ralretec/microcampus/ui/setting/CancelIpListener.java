/*
 * Closes the local-server dialog after undoing the state that a failed confirm leaves on it.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.DialogInterface;

/**
 * 本地服务器地址对话框的取消按钮：关闭对话框（输入有误时确定按钮会让对话框保持打开）
 */
class CancelIpListener implements DialogInterface.OnClickListener {
	private final ServerConfigActivity activity;

	CancelIpListener(ServerConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A failed confirm clears the dialog's showing flag. Restoring the flag first lets the
		// dismiss below actually close the dialog.
		IpConfirmListener.setDialogClosable(dialog, true);
		dialog.dismiss();
	}
}
