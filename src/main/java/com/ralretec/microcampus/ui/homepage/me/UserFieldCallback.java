/*
 * Handles the server's answer to one user data request of the profile screen, branching on the
 * action the callback was built with. onHandleResponse keeps the message and decodes the result;
 * onSuccess then either loads the whole profile (action "1") or, when the server answers "1",
 * copies the value the screen already holds in its own field (name, gender, signature and so on)
 * onto the row's view, the cached UserInfo and the session. The screen therefore has to set that
 * field before it sends the request, because this callback reads it only on success.
 */
package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.setting.userinfo.model.UserInfo;

/**
 * The answer to a user data action (command 1501) of the profile screen. Its "result" comes
 * Base64-encoded: the profile JSON for action "1", and "1" when a field update was stored. A
 * stored field is shown, kept in the cached profile and the session, and broadcast.
 */
class UserFieldCallback extends RequestCallback {

	final UserInfoActivity activity;
	final String action;
	/**
	 * The server's message, shown as a toast when the action did not succeed.
	 */
	private String message;

	UserFieldCallback(UserInfoActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		message = response.getMessage();
		String result = (String) response.getExtra().get("result");
		// A missing or empty result becomes "", so for action "1" onSuccess finds no profile and
		// shows the message.
		return TextUtils.isEmpty(result) ? "" : Base64Coder.decodeString(result);
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		String result = (String) data;
		if ("1".equals(action)) {
			if (!TextUtils.isEmpty(result)) {
				activity.userInfo = JSON.parseObject(result, UserInfo.class);
				saveUserInfo();
				activity.refreshUserInfo();
			} else {
				ToastManager.getInstance().showToast(activity, message);
			}
			return;
		}
		// Any answer other than "1", including "", counts as a refused update.
		if (!"1".equals(result)) {
			ToastManager.getInstance().showToast(activity, message);
			return;
		}
		// Without a loaded profile a blank one is started, so the cache then holds only this
		// field.
		if (activity.userInfo == null) {
			activity.userInfo = new UserInfo();
		}
		UserInfo userInfo = activity.userInfo;
		long userId = activity.userSession.getCurrentUserId();
		Intent refresh = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
		if ("2".equals(action)) {
			activity.nameView.setText(activity.name);
			userInfo.setName(activity.name);
			activity.userSession.setUserName(activity.name);
			refresh.putExtra("name", activity.name);
			broadcastFindUpdate("com.ralretec.microcampus.find.updateUserName", userId, "name", activity.name);
		} else if ("3".equals(action)) {
			activity.setGender();
			// The popup reports "男" or "女"; the cache and session store "boy" or "girl", and any
			// other value unchanged. Example: "女" becomes "girl".
			String gender = "男".equals(activity.gender) ? "boy" : "女".equals(activity.gender) ? "girl" : activity.gender;
			userInfo.setGender(gender);
			activity.userSession.setUserSex(gender);
			refresh.putExtra("gender", gender);
			broadcastFindUpdate("com.ralretec.microcampus.find.updateUserGender", userId, "sex", gender);
		} else if ("7".equals(action)) {
			activity.introductionView.setText(activity.signature);
			userInfo.setSignature(activity.signature);
		} else if ("8".equals(action)) {
			activity.classView.setText(activity.classes);
			userInfo.setClasses(activity.classes);
			activity.userSession.setUserClass(activity.classes);
		} else if ("9".equals(action)) {
			activity.facultyView.setText(activity.faculty);
			userInfo.setFaclty(activity.faculty);
			activity.userSession.setUserFaculty(activity.faculty);
		} else if ("10".equals(action)) {
			// The grade row shows the year with 年 appended, which GradeLayoutListener strips again
			// before opening the wheel.
			activity.gradeView.setText(activity.entranceYear + "年");
			userInfo.setEntranceYear(activity.entranceYear);
			activity.userSession.setEntranceYear(activity.entranceYear);
		} else if ("5".equals(action)) {
			activity.emotionView.setText(activity.emotionStatus);
			userInfo.setEmotionStatus(activity.emotionStatus);
		} else if ("6".equals(action)) {
			activity.constellationView.setText(activity.constellation);
			userInfo.setConstellation(activity.constellation);
		} else if ("12".equals(action)) {
			activity.educationView.setText(activity.educationBg);
			userInfo.setEducationBg(activity.educationBg);
		}
		// Every action that reaches this point rewrites the cached profile under "user_data" plus
		// the user id and sends the update broadcast, even an action that none of the branches
		// names.
		saveUserInfo();
		activity.sendBroadcast(refresh);
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		ToastManager.getInstance().showToast(activity, error.getMessage());
	}

	private void saveUserInfo() {
		activity.localStore.setExternalInformation("user_data" + activity.userSession.getCurrentUserId(),
				JSON.toJSONString(activity.userInfo));
	}

	private void broadcastFindUpdate(String intentAction, long userId, String key, String value) {
		Intent intent = new Intent(intentAction);
		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);
		bundle.putString(key, value);
		intent.putExtra("userdata", bundle);
		activity.sendBroadcast(intent);
	}
}
