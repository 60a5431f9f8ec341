package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WheelViewActivity;

class EmotionLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	EmotionLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The wheel of type 1 opens on the current value; the choice comes back as request 11.
		Intent intent = new Intent(activity, WheelViewActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("valua", activity.emotionView.getText().toString().trim());
		activity.startActivityForResult(intent, 11);
	}
}
