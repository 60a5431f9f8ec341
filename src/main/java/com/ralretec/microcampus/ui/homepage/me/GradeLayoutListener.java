package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WheelViewActivity;

class GradeLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	GradeLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The wheel of type 0 opens on the current value; the choice comes back as request 0.
		Intent intent = new Intent(activity, WheelViewActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("valua", activity.gradeView.getText().toString().trim().replace("年", ""));
		activity.startActivityForResult(intent, 0);
	}
}
