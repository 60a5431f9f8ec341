/*
 * Validates a post before sending it. A post needs some non-blank text or at least one image, and
 * at most 140 characters.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.text.TextUtils;
import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class SubmitClickListener implements View.OnClickListener {

	final PublicCircleActivity activity;

	SubmitClickListener(final PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isCanSend) {
			// A missing adapter counts as zero images.
			int imageCount = (activity.mShareAdapter == null ? 0
					: activity.mShareAdapter.getShareImageCount());
			if (TextUtils.isEmpty(activity.edit.getText().toString().trim())
					&& imageCount <= 0) {
				ToastUtil.getInstance().showToast(activity, "请分享文字或图片");
				return;
			} else if (activity.edit.getText().toString().length() > 140) {
				ToastUtil.getInstance().showToast(activity, "分享字数不能超过140哦");
				return;
			}
			// 防止多次提交
			activity.isCanSend = false;
			// isCanSend stays false until UploadResultListener's callbacks set it back to true.
			activity.dorequest();
		}
	}

}
