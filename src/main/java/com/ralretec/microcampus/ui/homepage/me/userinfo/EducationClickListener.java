/*
 * Opens WheelViewActivity as picker type 3, passing the trimmed education text as "valua", and
 * waits for its reply under request code 13.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WheelViewActivity;

class EducationClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	EducationClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WheelViewActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("valua", activity.mEducationBg.getText().toString().trim());
		activity.startActivityForResult(intent, 13);
	}
}
