/*
 * Starts the FAQ activity from the about page with an explicit intent and no extras.
 */
package com.ralretec.microcampus.ui.setting;

import android.content.Intent;
import android.view.View;

/**
 * “常见问题”：打开常见问题页
 */
class QuestionClickListener implements View.OnClickListener {
	private final AboutActivity activity;

	QuestionClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FAQActivity.class));
	}
}
