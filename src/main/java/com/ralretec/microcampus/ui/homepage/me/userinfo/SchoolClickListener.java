/*
 * Handles a tap on the school field. For an allowed account, a user with campus resources gets a
 * dialog saying the school cannot be modified. Any other allowed user gets a progress indicator,
 * and a campus request with type "4" is sent through the activity. Other accounts get a refusal
 * toast.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.view.View;

import com.ralretec.microcampus.ui.homepage.me.PersonalInfoHelper;
import com.ralretec.microcampus.database.UserManager;
import com.ralretec.microcampus.image.ToastUtil;

class SchoolClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	SchoolClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View view) {
		String userId = UserManager.getInstance().getUserId();
		// demo accounts may not change their school
		if(!userId.equals("") && !userId.equals("")){
		if (PersonalInfoHelper.getInstance()
				.hasCampusResources(activity)) {
				PersonalInfoHelper.getInstance().showCannotModifyDialog(
						activity);
		} else {
				activity.showProgress("", false, true);
				activity.doCampusRequest("4","","");
		}
		} else {
			ToastUtil.getInstance().showToast(activity, "演示账号，不能修改学校");
		}
	}
}
