package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;

import com.ralretec.microcampus.ui.homepage.me.userinfo.UserInfoActivity;
import com.ralretec.microcampus.view.MessageDialog;

/**
 * "去完善" opens the user's own profile editor so the missing fields can be filled in.
 */
class CompleteInfoDialogListener implements MessageDialog.DialogInterface {

	final PersonalHomePageActivity activity;

	CompleteInfoDialogListener(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void openCampusChooser() {
		activity.startActivity(new Intent(activity, UserInfoActivity.class));
	}

	@Override
	public void onDialogCancel() {
	}
}
