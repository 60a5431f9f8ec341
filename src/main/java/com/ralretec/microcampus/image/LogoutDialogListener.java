/*
 * Confirm handler of the other-device login dialog from CommonUtils. On confirm it disconnects
 * XMPP, clears stored user data, finishes the activities tracked by AppManager, logs out of the
 * chat service, closes the DAO layer and opens LoginActivity in a new task. Cancelling does
 * nothing.
 */
package com.ralretec.microcampus.image;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.xmpp.XmppManager;

/**
 * 退出登录对话框监听器
 */
class LogoutDialogListener implements ConfirmDialog.ConfirmDialogListener {

	private final Activity activity;

	LogoutDialogListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		XmppManager xmppManager = XmppManager.getInstance(this.activity);
		xmppManager.disconnect();
		ImageUtils.clearUserData(this.activity);
		AppManager.getAppManager().finishAllActivity();
		EMChatManager.getInstance().logout();
		DAOManager.getInstance().close();
		// The login screen starts only after the tracked activities have been finished and the
		// sessions closed; the calling activity is finished last.
		Intent intent = new Intent(this.activity,LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(intent);

		if(activity instanceof Activity){
			this.activity.finish();
		}

	}

	@Override
	public void onCancel() {
	}
}
