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
		activity.dismissProgress();
		if (!TextUtils.isEmpty(photoUrl)) {
			activity.userSession.setUserPhotoUrl(photoUrl);
			activity.userProfile.setLogo(photoUrl);
			activity.userSession.setUserPhotoUrl(photoUrl);
			activity.localDataStore.setExternalInformation("user_data"
					+ activity.userSession.getCurrentUserId(),com.alibaba.fastjson.JSON.toJSONString(activity.userProfile));
		} else {
			activity.setDefaultHader();
		}
		Intent intent = new Intent(UserInfoFragment.USER_DATA_REFRESH_ACTION);
		intent.putExtra("photo", photoUrl);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onLoadFailed() {
		activity.dismissProgress();
		activity.setDefaultHader();
		ToastUtil.getInstance().showToast(activity, "上传头像失败");
	}
}
