/*
 * Shows a progress dialog before calling getPassword on BandWidthActivity, so the wait is visible
 * while the request runs.
 */
package com.ralretec.microcampus.ui.hunanbandwidth;

import android.view.View;

/**
 * 获取密码按钮：显示进度框并请求密码
 */
class PasswordClickListener implements View.OnClickListener {
	private final BandWidthActivity activity;

	PasswordClickListener(BandWidthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showProgress("正在获取密码...", false, true);
		activity.getPassword();
	}
}
