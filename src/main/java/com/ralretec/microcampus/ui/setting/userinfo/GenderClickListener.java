/*
 * Builds a new gender dialog on each tap, routes its choice back to the editing activity, and
 * shows it over the content view together with the shadow layout.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;

/**
 * 性别：弹出性别选择，结果交给编辑资料页
 */
class GenderClickListener implements View.OnClickListener {
	private final SettingUserDataActivity activity;

	GenderClickListener(SettingUserDataActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GenderDialog dialog = new GenderDialog(activity);
		dialog.setGenderChangeListener(activity);
		dialog.setup(activity.findViewById(android.R.id.content), activity.shadowLayout,
				activity.gender == null ? "" : activity.gender);
		dialog.show();
	}
}
