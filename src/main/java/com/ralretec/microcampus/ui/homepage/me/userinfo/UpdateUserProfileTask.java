/*
 * Applies replies to single profile-field updates and to a full profile load, branching on the
 * type code: "10" entrance year, "5" emotion status, "6" constellation, "12" education background
 * and "1" full reload. The server message and decoded result travel from onHandleResponse to
 * onSuccess in a map. For a field update, a result of "1" means accepted: the activity's pending
 * value goes into userData and its view, and userData is re-cached as JSON. Entrance year and
 * education are also copied into user.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserData;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.database.AppPreferences;
import com.ralretec.microcampus.database.UserManager;

import java.util.HashMap;

class UpdateUserProfileTask extends RequestCallback {
	final UserInfoActivity activity;
	private final String type;

	UpdateUserProfileTask(UserInfoActivity userInfoActivity, String type) {
		activity = userInfoActivity;
		this.type = type;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String decoded = ResponseDecoder.decode((String) response.getExtra().get("result"));
		HashMap map = new HashMap();
		map.put("message", response.getMessage());
		map.put("result", decoded);
		return map;
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		// With isHandlerResult off, nothing changes apart from the dismissed dialog.
		if (activity.isHandlerResult) {
			HashMap resultMap = (HashMap) data;
			String message = (String) resultMap.get("message");
			String result = (String) resultMap.get("result");
			if (type.equals("10")) {
				if (result.equals("1")) {
					activity.userData.setEntranceYear(activity.userGrade);
					// Appending "" hands the TextView a string built from userGrade.
					activity.mEntranceYearText.setText(activity.userGrade + "");
					activity.user.setEntranceYear(activity.userGrade);
					activity.app.setExternalInformation("user_data"
							+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("5")) {
				if (result.equals("1")) {
					activity.userData.setEmotionStatus(activity.userEmotionStatus);
					activity.mEmotionText.setText(activity.userEmotionStatus);
					activity.app.setExternalInformation("user_data"
							+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("6")) {
				if (result.equals("1")) {
					activity.userData.setConstellation(activity.userConstellation);
					activity.mConstellationText.setText(activity.userConstellation);
					activity.app.setExternalInformation("user_data"
							+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("12")) {
				if (result.equals("1")) {
					activity.userData.setEducationBg(activity.userEducationBg);
					activity.mEducationBg.setText(activity.userEducationBg);
					activity.user.setEducationBG(activity.userEducationBg);
					activity.app.setExternalInformation("user_data"
							+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("1")) {
				// Type "1" treats any non-empty result as the whole profile JSON. The parsed
				// object replaces userData, and it is cached through AppPreferences and
				// UserManager instead of the activity's app and user. initView then redraws every
				// field, and the student-verify flag is refreshed. For example, a result of "{}"
				// passes the check and yields a UserData holding only default values.
				if (!TextUtils.isEmpty(result)){
					activity.userData = com.alibaba.fastjson.JSON.parseObject(result, UserData.class);
					AppPreferences.getInstance().setExternalInformation("user_data"
							+ UserManager.getInstance().getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
					activity.initView();
					UserManager.getInstance().setIsStudentVerify(activity.userData.getIsStudentVerify());
				}else{
					// An empty result keeps the old userData and shows only the server message.
					ToastUtil.getInstance().showToast(activity, message);
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgressDialog();
		error.handleError();
	}
}
