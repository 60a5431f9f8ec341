package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.common.WheelViewActivity;

class ConstellationLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	ConstellationLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The wheel of type 2 opens on the current value; the choice comes back as request 12.
		Intent intent = new Intent(activity, WheelViewActivity.class);
		intent.putExtra("type", 2);
		intent.putExtra("valua", activity.constellationView.getText().toString().trim());
		activity.startActivityForResult(intent, 12);
	}
}
