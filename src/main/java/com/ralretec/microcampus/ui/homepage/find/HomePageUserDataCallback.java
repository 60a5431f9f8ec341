/*
 * Handles the profile reply for PersonalHomePageActivity. onHandleResponse returns either a
 * decoded UserInfo or the server's message string, and onSuccess tells the two apart by type. A
 * UserInfo is stored on the activity, its name, campus, gender, avatar and follow state are copied
 * into findUser, and then the header and the profile tab are redrawn.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserInfo;

/**
 * The profile of the shown user (action 1): it fills the header and the "资料" tab.
 */
class HomePageUserDataCallback extends RequestCallback {

	final PersonalHomePageActivity activity;

	HomePageUserDataCallback(PersonalHomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String result = (String) response.getExtra().get("result");
		if (TextUtils.isEmpty(result)) {
			// With no profile, the message string is returned in its place, and onSuccess shows it
			// as a toast.
			return response.getMessage();
		}
		// The profile JSON comes Base64-encoded.
		return JSON.parseObject(Base64Coder.decodeString(result), UserInfo.class);
	}

	@Override
	protected void onSuccess(Object result) {
		activity.finishLoading();
		if (result instanceof UserInfo) {
			UserInfo userInfo = (UserInfo) result;
			activity.userInfo = userInfo;
			activity.findUser.setName(userInfo.getName());
			activity.findUser.setCampusName(userInfo.getCampusName());
			activity.findUser.setSex(userInfo.getGender());
			activity.findUser.setAvatarUrl(userInfo.getLogo());
			activity.findUser.setFollow(userInfo.isFollow());
			// refreshHeader runs after findUser has been filled, so the header shows the new
			// values.
			activity.refreshHeader();
			// photoAdapter may not exist yet. In that case only the header is updated.
			if (activity.photoAdapter != null) {
				activity.photoAdapter.setData(userInfo);
			}
		} else if (result != null) {
			// A null result means there was neither a profile nor a message, so nothing is shown.
			ToastManager.getInstance().showToast(activity, (String) result);
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.finishLoading();
	}
}
