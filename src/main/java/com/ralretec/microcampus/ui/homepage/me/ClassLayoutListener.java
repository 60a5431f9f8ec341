/*
 * Opens the class setting screen from the user info page, passing the class text now shown under
 * "classes" and waiting for the chosen class under request code 8.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.userinfo.SettingClassesActivity;

class ClassLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	ClassLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new class comes back as request 8.
		Intent intent = new Intent(activity, SettingClassesActivity.class);
		intent.putExtra("classes", activity.classView.getText().toString());
		activity.startActivityForResult(intent, 8);
	}
}
