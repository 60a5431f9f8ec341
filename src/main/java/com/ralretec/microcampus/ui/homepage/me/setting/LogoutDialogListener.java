/*
 * On confirmation, wipes the local session: it clears user image data, logs out of chat, closes
 * all DAOs and finishes every activity. It then deletes the app's database files, disconnects
 * XMPP, stores the server version given at construction and restarts the app.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.content.DialogInterface;

import com.easemob.chat.EMChatManager;
import com.ralretec.microcampus.AppManager;
import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.DAOManager;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.xmpp.XmppManager;

import java.io.File;

class LogoutDialogListener implements DialogInterface.OnClickListener {

	final ServerConfigActivity activity;

	private final int serverVersion;

	LogoutDialogListener(final ServerConfigActivity activity, final int serverVersion) {
		this.activity = activity;
		this.serverVersion = serverVersion;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImageUtils.clearUserData(activity);

		EMChatManager.getInstance().logout();

		// DAOs are closed before the database directory is deleted, so no open connection points
		// at the removed files.
		DAOManager.getInstance().closeAll();
		AppManager.getAppManager().finishAll();

		/**
		 * 清除数据库 开始
		 */
		File dbDirectory = new File("/data/data/" + MicroCampusApp.getInstance().getApplicationContext().getPackageName() + "/databases");
		ServerConfigActivity.deleteFilesByDirectory(dbDirectory);
		/**
		 * 清除数据库 结束
		 */
		XmppManager.getInstance(activity).disconnect();
		// The server version is saved only after the old data is gone, so the restarted app starts
		// with the new version and empty databases.
		AppPreferences.getInstance().setServerVersion(serverVersion);

		// Restart The Application
		activity.restart();
	}

}
