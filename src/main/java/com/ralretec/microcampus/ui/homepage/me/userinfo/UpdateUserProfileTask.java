package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.text.TextUtils;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.userinfo.model.UserInfoBean;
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
		activity.dismissProgress();
		if (activity.progressActive) {
			HashMap resultMap = (HashMap) data;
			String message = (String) resultMap.get("message");
			String result = (String) resultMap.get("result");
			if (type.equals("10")) {
				if (result.equals("1")) {
					activity.userProfile.setEntranceYear(activity.entranceYear);
					activity.gradeView.setText(activity.entranceYear + "");
					activity.userSession.setEntranceYear(activity.entranceYear);
					activity.localDataStore.setExternalInformation("user_data"
							+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("5")) {
				if (result.equals("1")) {
					activity.userProfile.setEmotionStatus(activity.emotionStatus);
					activity.emotionView.setText(activity.emotionStatus);
					activity.localDataStore.setExternalInformation("user_data"
							+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("6")) {
				if (result.equals("1")) {
					activity.userProfile.setConstellation(activity.constellation);
					activity.constellationView.setText(activity.constellation);
					activity.localDataStore.setExternalInformation("user_data"
							+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("12")) {
				if (result.equals("1")) {
					activity.userProfile.setEducationBg(activity.educationBackground);
					activity.educationView.setText(activity.educationBackground);
					activity.userSession.setEducationBG(activity.educationBackground);
					activity.localDataStore.setExternalInformation("user_data"
							+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("1")) {
				if (!TextUtils.isEmpty(result)){
					activity.userProfile = com.alibaba.fastjson.JSON.parseObject(result, UserInfoBean.class);
					AppPreferences.getInstance().setExternalInformation("user_data"
							+ UserManager.getInstance().getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
					activity.initActionBar();
					UserManager.getInstance().setIsStudentVerify(activity.userProfile.getIsStudentVerify());
				}else{
					ToastUtil.getInstance().showToast(activity, message);
				}
			}
		}
	}

	@Override
	protected void onFailure(RequestError error) {
		activity.dismissProgress();
		error.handleError();
	}
}
