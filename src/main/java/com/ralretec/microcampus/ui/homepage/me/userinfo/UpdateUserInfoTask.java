/*
 * Applies the server reply to a user-info update, branching on the type code given at
 * construction: "3" gender, "2" name, "7" signature, "8" class and "9" faculty. onHandleResponse
 * packs the server message and the decoded result into a map. onSuccess treats a result of "1" as
 * accepted: it copies the pending value from the activity into the views, userData and user, then
 * caches userData as JSON under "user_data" plus the user id. Any other result shows the server
 * message as a toast.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.image.ResponseDecoder;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.storage.DAOFactory;

import java.util.HashMap;

class UpdateUserInfoTask extends RequestCallback {
	final UserInfoActivity activity;
	/**
	 * A type matching no branch only closes the progress dialog.
	 */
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
		activity.dismissProgressDialog();
		if (activity.isHandlerResult) {
			HashMap resultMap = (HashMap) data;
			String 		message= (String) resultMap.get("message");
			String result = (String) resultMap.get("result");
			if (type.equals("3")) {
				// setGender runs before the result check, so it also runs when the server rejects
				// the change.
				activity.setGender();
				if  (result.equals("1")) {
					if (activity.gender.equals("")) {
						activity.gender = "";
					} else if (activity.gender.equals("")) {
						activity.gender = "girl";
					}
					activity.userData.setGender(activity.gender);
					activity.user.setUserSex(activity.gender);
					activity.app.setExternalInformation("user_data" + activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
					// The DAO is created on first need and kept on the activity for later replies.
					if (activity.findInfoDAO == null) {
						activity.findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(activity);
					}
					activity.findInfoDAO.updateUserGender(activity.user.getCurrentUserId(), activity.gender);
					// Two broadcasts follow: the user-data update action with a "gender" extra,
					// then the find updateUserGender action with a bundle holding the user id.
					Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
					intent.putExtra("gender", activity.gender);
					activity.sendBroadcast(intent);

					intent = new Intent();
					intent.setAction("com.ralretec.microcampus.find.updateUserGender");
					Bundle bundle = new Bundle();
					bundle.putLong("userId", activity.user.getCurrentUserId());
					bundle.putString("", activity.gender);
					intent.putExtra("userdata", bundle);
					activity.sendBroadcast(intent);
				} else
					ToastUtil.getInstance().showToast(activity, message);
			} else if (type.equals("2")) {
				// Name order: the view, userData and user are updated first, then the
				// updateUserName broadcast is sent. After that the cache and the DAO are written,
				// and the user-data update broadcast with "name" goes last.
				if (result.equals("1")) {
					activity.userData.setName(activity.name);
					activity.mNameText.setText(activity.name);
					activity.user.setUserName(activity.name);
					Intent intent = new Intent();
					intent.setAction("com.ralretec.microcampus.find.updateUserName");
					Bundle  bundle = new Bundle();
					bundle.putLong("userId", activity.user.getCurrentUserId());
					bundle.putString("name", activity.name);
					intent.putExtra("userdata", bundle);
					activity.sendBroadcast(intent);
					activity.app.setExternalInformation(
							"user_data" + activity.user.getCurrentUserId(),
							com.alibaba.fastjson.JSON.toJSONString(activity.userData));
					if (activity.findInfoDAO == null) {
						activity.findInfoDAO = DAOFactory.getInstance().getFindInfoDAO(activity);
					}
					activity.findInfoDAO.updateUserName(activity.user.getCurrentUserId(), activity.name);
					intent = new Intent(
							UserInfoFragment.ACTION_USER_DADA_UPDATE);
					intent.putExtra("name", activity.name);
					activity.sendBroadcast(intent);
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}

			} else if (type.equals("7")) {
				// Unlike gender and name, the signature, class and faculty branches neither write
				// to the DAO nor broadcast.
				if (result.equals("1")) {
					activity.mIntroductionText.setText(activity.signature);
					activity.userData.setSignature(activity.signature);
					activity.app.setExternalInformation("user_data"
							+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
				} else {
					ToastUtil.getInstance().showToast(activity, message);
				}

			} else if (type.equals("8")) {
				if (result.equals("1")){
					activity.mClassText.setText(activity.className);
					activity.userData.setClasses(activity.className);
					activity.user.setUserClass(activity.className);
					activity.app.setExternalInformation("user_data"
							+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
				}
				else
				{
					ToastUtil.getInstance().showToast(activity, message);
				}
			} else if (type.equals("9")) {
				if (result.equals("1")){
					activity.userData.setFaclty(activity.faculty);
					activity.mFacultyText.setText(activity.faculty);
					activity.user.setUserFaculty(activity.faculty);
					activity.app.setExternalInformation("user_data"
							+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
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
		activity.dismissProgressDialog();
		error.handleError();
	}
}
