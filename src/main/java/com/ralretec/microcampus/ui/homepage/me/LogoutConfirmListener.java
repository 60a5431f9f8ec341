/*
 * Logs the user out once the confirm dialog is accepted. The steps, in order, are: clear stored
 * user data, log out of the EaseMob chat client, close every DAO, start LoginActivity, disconnect
 * XMPP, and finish all activities tracked by AppManager. Cancel does nothing.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.ui.account.LoginActivity;
import com.ralretec.microcampus.view.ConfirmDialog;
import com.ralretec.microcampus.xmpp.XmppManager;

class LogoutConfirmListener
		implements ConfirmDialog.ConfirmDialogListener
{
	final SystemSettingActivity activity;

	LogoutConfirmListener(SystemSettingActivity paramSystemSettingActivity)
	{
		this.activity = paramSystemSettingActivity;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onConfirm()
	{
		ImageUtils.clearUserData(this.activity);
		EMChatManager.getInstance().logout();
		DAOManager.getInstance().closeAll();
		Intent localIntent = new Intent();
		localIntent.setClass(this.activity, LoginActivity.class);
		this.activity.startActivity(localIntent);
		XmppManager.getInstance(this.activity).disconnect();
		AppManager.getAppManager().finishAllActivities();
	}
}
