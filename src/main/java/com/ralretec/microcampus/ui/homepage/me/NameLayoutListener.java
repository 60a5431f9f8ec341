/*
 * Opens the name editor from the profile screen, handing it the name currently shown under the
 * "name" extra.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.userinfo.SettingNameActivity;

class NameLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	NameLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The new name comes back as request 4.
		Intent intent = new Intent(activity, SettingNameActivity.class);
		intent.putExtra("name", activity.nameView.getText().toString());
		// The request code lets the screen's onActivityResult tell this answer apart from the
		// other editors' answers.
		activity.startActivityForResult(intent, 4);
	}
}
