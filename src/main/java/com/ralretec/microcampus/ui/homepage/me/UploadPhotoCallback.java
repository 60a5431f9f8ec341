package com.ralretec.microcampus.ui.homepage.me;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.ToastManager;

/**
 * The avatar upload answers with the new avatar's URL. It becomes the session's photo and the
 * cached profile's logo, and the screens showing the avatar are told.
 */
class UploadPhotoCallback implements UserDataSession.UploadHeaderListener {

	final UserInfoActivity activity;

	UploadPhotoCallback(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadSuccess(String result) {
		activity.dismissProgressDialog();
		if (TextUtils.isEmpty(result)) {
			activity.setDefaultHader();
			ToastManager.getInstance().showToast(activity, "上传头像失败");
			return;
		}
		activity.userSession.setUserPhotoUrl(result);
		if (activity.userInfo != null) {
			activity.userInfo.setLogo(result);
			activity.localStore.setExternalInformation("user_data" + activity.userSession.getCurrentUserId(),
					JSON.toJSONString(activity.userInfo));
		}
		// The screen's own receiver updates the stored posts and tells the find screens.
		Intent verifyIntent = new Intent("com.ralretec.microcmapus.userinfoverify");
		verifyIntent.putExtra("photo", result);
		activity.sendBroadcast(verifyIntent);
		Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
		intent.putExtra("photo", result);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onUploadFailed() {
		activity.dismissProgressDialog();
		activity.setDefaultHader();
		ToastManager.getInstance().showToast(activity, "上传头像失败");
	}
}
