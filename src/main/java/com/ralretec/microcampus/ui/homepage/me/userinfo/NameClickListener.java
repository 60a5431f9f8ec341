/*
 * Opens SettingNameActivity with the displayed name as the "name" extra, using
 * UserInfoActivity.NAME as the request code.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

class NameClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	NameClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, SettingNameActivity.class);
		intent.putExtra("name", activity.mNameText.getText().toString());
		activity.startActivityForResult(intent, UserInfoActivity.NAME);
	}
}
