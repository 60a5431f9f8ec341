package com.ralretec.microcampus.ui.homepage.me;

import android.view.View;

import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.data.UserSession;

class SchoolLayoutListener implements View.OnClickListener {

	final UserInfoActivity activity;

	SchoolLayoutListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String userId = UserSession.getInstance().getUserId();
		// The two demo accounts may not change their school.
		if ("13800000001".equals(userId) || "13800000002".equals(userId)) {
			ToastManager.getInstance().showToast(activity, "演示账号，不能修改学校");
		} else if (UserDataHelper.getInstance().checkIsVerifyed(activity)) {
			// A verified student keeps the verified school.
			UserDataHelper.getInstance().showVerifyTip(activity);
		} else {
			// Action "4" asks how many school changes are left; PostAccountCallback goes on with
			// chooseCampus.
			activity.postAccountField("4", "", "");
		}
	}
}
