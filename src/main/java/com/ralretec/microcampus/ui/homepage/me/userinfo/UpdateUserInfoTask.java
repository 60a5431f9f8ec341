package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.database.DAOManager;

import java.util.HashMap;

class UpdateUserInfoTask extends RequestCallback {
	final UserInfoActivity activity;
	private final String type;

	UpdateUserInfoTask(UserInfoActivity userInfoActivity, String type) {
		activity = userInfoActivity;
		this.type = type;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		String decoded =  ResponseDecoder.decode((String) response.getExtra().get("result"));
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
			String 		message= (String) resultMap.get("message");
			String result = (String) resultMap.get("result");
			if (type.equals("3")) {
				activity.setGender();
				if  (result.equals("1")) {
					if (activity.gender.equals("")) {
						activity.gender = "";
					} else if (activity.gender.equals("")) {
						activity.gender = "girl";
					}
					activity.userProfile.setGender(activity.gender);
					activity.userSession.setUserSex(activity.gender);
					activity.localDataStore.setExternalInformation("user_data" + activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
					if (activity.findInfoDao == null) {
						activity.findInfoDao = DAOManager.getInstance().getFindInfoDAO(activity);
					} else {
						activity.findInfoDao.updateGender(activity.userSession.getCurrentUserId(), activity.gender);
					}
					Intent intent = new Intent(UserInfoFragment.USER_DATA_REFRESH_ACTION);
					intent.putExtra("gender", activity.gender);
					activity.sendBroadcast(intent);

					intent = new Intent();
					intent.setAction("com.ralretec.microcampus.find.updateUserGender");
					Bundle bundle = new Bundle();
					bundle.putLong("userId", activity.userSession.getCurrentUserId());
					bundle.putString("", activity.gender);
					intent.putExtra("userdata", bundle);
					activity.sendBroadcast(intent);
				} else
					ToastUtil.getInstance().showToast(activity, message);
			} else if (type.equals("2")) {
				if (result.equals("1")) {
					activity.userProfile.setName(activity.newName);
					activity.nameView.setText(activity.newName);
					activity.userSession.setUserName(activity.newName);
					Intent intent = new Intent();
					intent.setAction("com.ralretec.microcampus.find.updateUserName");
					Bundle  bundle = new Bundle();
					bundle.putLong("userId", activity.userSession.getCurrentUserId());
					bundle.putString("name", activity.newName);
					intent.putExtra("userdata", bundle);
					activity.sendBroadcast(intent);
					activity.localDataStore.setExternalInformation(
							"user_data" + activity.userSession.getCurrentUserId(),
							com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
					if (activity.findInfoDao == null) {
						activity.findInfoDao = DAOManager.getInstance().getFindInfoDAO(activity);
					}else {
						activity.findInfoDao.updateName(activity.userSession.getCurrentUserId(), activity.newName);
					}
					intent = new Intent(
							UserInfoFragment.USER_DATA_REFRESH_ACTION);
					intent.putExtra("name", activity.newName);
					activity.sendBroadcast(intent);
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}

			} else if (type.equals("7")) {
				if (result.equals("1")) {
					activity.introductionView.setText(activity.signature);
					activity.userProfile.setSignature(activity.signature);
					activity.localDataStore.setExternalInformation("user_data"
							+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}

			} else if (type.equals("8")) {
				if (result.equals("1")){
					activity.classView.setText(activity.classes);
					activity.userProfile.setClasses(activity.classes);
					activity.userSession.setUserClass(activity.classes);
					activity.localDataStore.setExternalInformation("user_data"
							+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
				}
				else
				{
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("9")) {
				if (result.equals("1")){
					activity.userProfile.setFaclty(activity.faculty);
					activity.facultyView.setText(activity.faculty);
					activity.userSession.setUserFaculty(activity.faculty);
					activity.localDataStore.setExternalInformation("user_data"
							+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
				}
				else
				{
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
