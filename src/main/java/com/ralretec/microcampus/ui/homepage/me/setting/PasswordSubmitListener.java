/*
 * Submit handler for the password form: a non-empty message from the activity's getMessage is
 * shown as an error and stops the submit. Otherwise the old and new passwords go to doSession.
 */
package com.ralretec.microcampus.ui.homepage.me.setting;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class PasswordSubmitListener implements View.OnClickListener {

	final ModifyPasswordActivity activity;

	PasswordSubmitListener(final ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String message = activity.getMessage();
		if (!TextUtils.isEmpty(message)) {
			ToastUtil.getInstance().showError(activity, message);
		} else {
			// Both values are trimmed, so leading or trailing spaces typed into the fields are not
			// sent.
			String oldPassword = activity.mOldPassword.getText().toString().trim();
			String newPassword = activity.mNewPassword.getText().toString().trim();
			Log.d(ModifyPasswordActivity.TAG, "");

			activity.doSession(oldPassword, newPassword);
		}
	}

}
