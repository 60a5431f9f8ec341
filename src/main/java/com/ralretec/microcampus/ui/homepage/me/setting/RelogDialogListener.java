/*
 * Confirm handler for the dialog shown after the number change: it finishes every tracked activity
 * and opens the login screen, using the callback's activity as the intent context; cancel does
 * nothing.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.Intent;

import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.view.ConfirmDialog;

/**
 * 重新登录对话框
 * 
 */
class RelogDialogListener implements ConfirmDialog.ConfirmDialogListener {

	final ChangePhoneCallback callback;

	RelogDialogListener(ChangePhoneCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onConfirm() {
		AppManager.getAppManager().finishAll();
		Intent intent = new Intent(callback.activity, LoginActivity.class);
		callback.activity.startActivity(intent);
	}

	@Override
	public void onCancel() {
	}

}
