/*
 * Builds a new GenderPickerPopup on each click and registers the activity to receive the chosen
 * gender. It then shows the popup over the user_info_activity view, passing mShadow and the
 * current gender.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.View;

import com.ralretec.microcampus.R;

class GenderClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	GenderClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View view) {
		GenderPickerPopup genderPickerPopup = new GenderPickerPopup(activity);
		genderPickerPopup.setChooseGenderInterface(activity);
		genderPickerPopup.setup(activity.findViewById(R.id.user_info_activity), activity.mShadow, activity.gender);
		genderPickerPopup.show();
	}
}
