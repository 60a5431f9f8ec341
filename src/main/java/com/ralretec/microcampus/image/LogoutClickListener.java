/*
 * Positive-button handler of the account-expired dialog in SystemUtils.showExpiredDialog: it
 * dismisses the dialog, then runs SystemUtils.logout2 with its stored Context.
 */
package com.ralretec.microcampus.image;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 退出登录监听器
 */
class LogoutClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	LogoutClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		SystemUtils.logout2(this.context);
	}
}
