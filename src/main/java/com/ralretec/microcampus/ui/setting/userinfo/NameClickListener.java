/*
 * Opens the name editor prefilled with the name now shown on the profile page, and waits for its
 * answer under request code 4.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.content.Intent;
import android.view.View;

/**
 * 姓名：打开姓名编辑页，新姓名以请求码 4 返回
 */
class NameClickListener implements View.OnClickListener {
	private final SettingUserDataActivity activity;

	NameClickListener(SettingUserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SettingNameActivity.class);
		intent.putExtra("name", activity.nameView.getText().toString());
		activity.startActivityForResult(intent, 4);
	}
}
