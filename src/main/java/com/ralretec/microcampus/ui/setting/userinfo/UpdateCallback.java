/*
 * Applies a profile field change once the server confirms it. onHandleResponse keeps the server
 * message and Base64-decodes the result. onSuccess then either shows that message or copies the
 * value waiting on the activity into the view, the cached UserInfo and, for name and gender, the
 * account manager. It then rewrites the cache and sends a broadcast.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.RequestError;
import com.ralretec.microcampus.common.Base64Coder;
import com.ralretec.microcampus.network.RequestCallback;
import com.ralretec.microcampus.network.Response;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.ui.setting.userinfo.model.UserInfo;
import com.ralretec.microcampus.image.ToastUtil;

/**
 * 修改一项资料的应答（action "2" 姓名、"3" 性别、"7" 签名）：result（Base64）为 "1" 表示已保存，
 * 此时更新页面、缓存的资料和账号信息，并通知个人中心；否则提示服务器消息。
 */
class UpdateCallback extends RequestCallback {
	private final SettingUserDataActivity activity;
	private final String action;
	/**
	 * Set in onHandleResponse so that onSuccess can show it when the change was not saved.
	 */
	private String message;

	UpdateCallback(SettingUserDataActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	protected Object onHandleResponse(Response response) {
		message = response.getMessage();
		String result = (String) response.getExtra().get("result");
		// A missing or empty result becomes "", which never equals "1" and so counts as not saved.
		return TextUtils.isEmpty(result) ? "" : Base64Coder.decodeString(result);
	}

	@Override
	protected void onSuccess(Object data) {
		activity.dismissProgressDialog();
		if (!"1".equals(data)) {
			ToastUtil.getInstance().show(activity, message);
			return;
		}
		// Created when no profile was loaded, so that the change can still be cached.
		if (activity.userInfo == null) {
			activity.userInfo = new UserInfo();
		}
		Intent refresh = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
		if ("2".equals(action)) {
			activity.nameView.setText(activity.name);
			activity.userInfo.setName(activity.name);
			activity.accountManager.setUserName(activity.name);
			refresh.putExtra("name", activity.name);
		} else if ("3".equals(action)) {
			// Takes either the Chinese labels or the codes. For example, "女" becomes "girl", shows
			// "女" and is stored as "girl". Any other value is stored unchanged and leaves the view
			// as it was.
			String gender = "男".equals(activity.gender) ? "boy" : "女".equals(activity.gender) ? "girl" : activity.gender;
			if ("boy".equals(gender)) {
				activity.genderView.setText("男");
			} else if ("girl".equals(gender)) {
				activity.genderView.setText("女");
			}
			activity.userInfo.setGender(gender);
			activity.accountManager.setUserSex(gender);
			refresh.putExtra("gender", gender);
		} else if ("7".equals(action)) {
			activity.signatureView.setText(activity.signature);
			activity.userInfo.setSignature(activity.signature);
		}
		// Runs for every saved change, including action "7" and any other action value, so the
		// broadcast may carry no extras.
		activity.cacheManager.setExternalInformation("user_data" + activity.accountManager.getCurrentUserId(),
				JSON.toJSONString(activity.userInfo));
		activity.sendBroadcast(refresh);
	}

	@Override
	protected void onFailure(RequestError error) {
		super.onFailure(error);
		activity.dismissProgressDialog();
		ToastUtil.getInstance().show(activity, error.getMessage());
	}
}
