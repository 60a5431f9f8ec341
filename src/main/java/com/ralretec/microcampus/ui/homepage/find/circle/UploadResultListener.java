/*
 * Handles the outcome of the post upload; both paths allow sending again and hide the progress
 * dialog. On success it returns result code 1 with the message type and the view id to select,
 * deletes temporary images and closes the screen. On failure it shows the server's message or a
 * generic error.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.ui.homepage.more.ApiResult;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;
import com.ralretec.microcampus.image.ToastUtil;

import java.io.File;

class UploadResultListener implements MultipartUploader.UploadListener {

	final PublicCircleActivity activity;

	UploadResultListener(final PublicCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadSuccess(String result) {
		activity.isCanSend = true;
		activity.dismissProgressDialog();
		Intent data = new Intent();
		data.putExtra("messageType", "emotion");
		data.putExtra("select_view_id", R.id.layout_find);
		activity.setResult(1, data);

		// 上传成功后删除临时图片文件
		for (String imageFile : activity.mShareAdapter.getShareImageFileList()) {
			// 不删除gif图
			if (!imageFile.contains(".gif") && !imageFile.contains(".GIF")) {
				File file = new File(imageFile);
				// The boolean from delete is ignored, so a file that cannot be removed is left
				// without notice.
				file.delete();
			}
		}
		activity.finish();
	}

	@Override
	public void onUploadFailed(String message) {
		activity.isCanSend = true;
		activity.dismissProgressDialog();
		if (!TextUtils.isEmpty(message)) {
			// A non-empty failure message is parsed as JSON into ApiResult, whose message is
			// shown; an empty one gets the fixed text.
			ApiResult apiResult = JSON.parseObject(message,
					ApiResult.class);
			ToastUtil.getInstance().showToast(activity, apiResult.getMessage());
		} else {
			ToastUtil.getInstance().showToast(
					activity, "服务器异常，请稍后重试");
		}
	}

}
