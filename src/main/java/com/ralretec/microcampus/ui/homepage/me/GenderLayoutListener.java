/*
 * Opens the gender popup over the profile screen, anchored at the screen's root view with its
 * shadow layout, and makes the screen the listener for the chosen gender.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.GenderSelector;

class GenderLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	GenderLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The chosen gender reaches the screen's onGenderChanged, which sends it to the server.
		GenderSelector selector = new GenderSelector(activity);
		selector.setGenderChangeListener(activity);
		// A null gender on the screen is passed as an empty string.
		selector.setup(activity.findViewById(R.id.user_info_activity), activity.shadowLayout,
				activity.gender == null ? "" : activity.gender);
		selector.show();
	}
}
