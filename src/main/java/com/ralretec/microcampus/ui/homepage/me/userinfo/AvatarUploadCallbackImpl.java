/*
 * Receives the outcome of an avatar upload for UserInfoActivity, and both outcomes first dismiss
 * the progress dialog. A non-empty URL is written to the in-memory user and userData, and userData
 * is cached as JSON under "user_data" plus the user id. An empty URL or a failure restores the
 * default header image.
 */
package com.ralretec.microcampus.ui.homepage.me.userinfo;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.ui.homepage.me.ProfileLoader;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;
import com.ralretec.microcampus.common.LogUtil;
import com.ralretec.microcampus.image.ToastUtil;

class AvatarUploadCallbackImpl implements ProfileLoader.ProfileLoadCallback {
	final UserInfoActivity activity;

	AvatarUploadCallbackImpl(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onLoadSuccess(String photoUrl) {
		LogUtil.setting("upload:", photoUrl);
		activity.dismissProgressDialog();
		if (!TextUtils.isEmpty(photoUrl)) {
			activity.user.setUserPhotoUrl(photoUrl);
			activity.userData.setLogo(photoUrl);
			activity.user.setUserPhotoUrl(photoUrl);
			activity.app.setExternalInformation("user_data"
					+ activity.user.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userData));
		} else {
			activity.setDefaultHader();
		}
		// The update broadcast goes out even when the URL is empty, so listeners can receive an
		// empty "photo" extra.
		Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
		intent.putExtra("photo", photoUrl);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onLoadFailed() {
		activity.dismissProgressDialog();
		activity.setDefaultHader();
		ToastUtil.getInstance().showToast(activity, "上传头像失败");
	}
}
