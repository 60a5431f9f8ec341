/*
 * Closes the background upload's progress dialog on either outcome. Success reloads the profile
 * through getUserData so the header picks up the new image; failure shows the message from the
 * server's JSON body, read as a BaseResult, or a fixed message when the body is empty.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.homepage.more.BaseResult;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;

import java.util.List;

/**
 * The upload of a new homepage background: on success the profile is reloaded so the header
 * shows the new background.
 */
class HomePageImageUploadCallback implements MultipartUploader.UploadListener {

	final PersonalHomePageActivity activity;
	private final List<String> picturePaths;

	HomePageImageUploadCallback(PersonalHomePageActivity activity, List<String> picturePaths) {
		this.activity = activity;
		this.picturePaths = picturePaths;
	}

	@Override
	public void onUploadSuccess(String result) {
		activity.dismissProgressDialog();
		ToastManager.getInstance().showToast(activity, "上传成功");
		activity.getUserData();
	}

	@Override
	public void onUploadFailed(String result) {
		activity.dismissProgressDialog();
		// Example: a body whose message field holds a reason shows that reason; an empty or null
		// body shows the generic server error instead.
		if (!TextUtils.isEmpty(result)) {
			ToastManager.getInstance().showToast(activity, JSON.parseObject(result, BaseResult.class).getMessage());
		} else {
			ToastManager.getInstance().showToast(activity, "服务器异常，请稍后重试");
		}
	}
}
