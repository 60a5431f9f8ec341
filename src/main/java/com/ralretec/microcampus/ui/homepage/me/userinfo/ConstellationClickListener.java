/*
 * Opens WheelViewActivity as picker type 2, passing the trimmed constellation text as "valua", and
 * waits for its reply under request code 12.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WheelViewActivity;

class ConstellationClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	ConstellationClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, WheelViewActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("valua", activity.mConstellationText.getText().toString().trim());
		activity.startActivityForResult(intent, 12);
	}
}
