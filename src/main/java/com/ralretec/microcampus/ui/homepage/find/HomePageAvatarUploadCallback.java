/*
 * Receives the outcome of the avatar upload; both paths first close the progress dialog. On
 * success with a non-empty URL the new avatar is written to the session, the shown user and the
 * header, and a broadcast then carries it to other screens. An empty URL is treated like a
 * failure.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.data.UserSession;
import com.ralretec.microcampus.ui.homepage.me.UserDataSession;
import com.ralretec.microcampus.ui.homepage.me.UserInfoFragment;

/**
 * The avatar upload of the user's own page: the server answers with the new avatar's URL, which
 * becomes the session's photo and the header's avatar.
 */
class HomePageAvatarUploadCallback implements UserDataSession.UploadHeaderListener {

	final PersonalHomePageActivity activity;
	private final UserSession session;

	HomePageAvatarUploadCallback(PersonalHomePageActivity activity, UserSession session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	public void onUploadSuccess(String result) {
		activity.dismissProgressDialog();
		if (TextUtils.isEmpty(result)) {
			ToastManager.getInstance().showToast(activity, "上传头像失败");
			return;
		}
		// The session is updated first, so anything reading the session later sees the new photo.
		session.setUserPhotoUrl(result);
		activity.findUser.setAvatarUrl(result);
		activity.setUserHeader(result);
		ToastManager.getInstance().showToast(activity, "上传头像成功");
		// The URL travels in the "photo" extra, so a receiver of this action can update without
		// reloading the profile.
		Intent intent = new Intent(UserInfoFragment.ACTION_USER_DADA_UPDATE);
		intent.putExtra("photo", result);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onUploadFailed() {
		activity.dismissProgressDialog();
		ToastManager.getInstance().showToast(activity, "上传头像失败");
	}
}
