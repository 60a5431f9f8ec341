package com.ralretec.microcampus.ui.setting;

import android.content.DialogInterface;

import com.ralretec.microcampus.data.CacheManager;

/**
 * 确认切换服务器：保存所选服务器（1 本地、2 测试、3 正式、4 开发）并重启应用
 */
class SwitchConfirmListener implements DialogInterface.OnClickListener {
	private final ServerConfigActivity activity;
	private final int serverType;

	SwitchConfirmListener(ServerConfigActivity activity, int serverType) {
		this.activity = activity;
		this.serverType = serverType;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Saved before the restart so that the relaunched process reads the new server.
		CacheManager.getInstance().setServerVersion(serverType);
		activity.restartApp();
	}
}
