package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WheelViewActivity;

class EducationLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	EducationLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The wheel of type 3 opens on the current value; the choice comes back as request 13.
		Intent intent = new Intent(activity, WheelViewActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("valua", activity.educationView.getText().toString().trim());
		activity.startActivityForResult(intent, 13);
	}
}
