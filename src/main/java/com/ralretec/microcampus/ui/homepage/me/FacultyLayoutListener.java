/*
 * Opens the faculty editor from the profile screen's faculty row, handing it the faculty currently
 * shown under the "faculty" extra.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.userinfo.SettingFacultyActivity;

class FacultyLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	FacultyLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new faculty comes back as request 9.
		Intent intent = new Intent(activity, SettingFacultyActivity.class);
		// The shown text is passed as is, without trimming.
		intent.putExtra("faculty", activity.facultyView.getText().toString());
		activity.startActivityForResult(intent, 9);
	}
}
