/*
 * Finishes publishing a moment for MultipartUploader. On success it closes the progress dialog,
 * returns result code 1 with the target view id, deletes the non-gif image files and finishes the
 * activity. On failure it shows the server's message or a generic error.
 */
package com.ralretec.microcampus.ui.homepage.more;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ToastManager;

import java.io.File;

class PublishCallback implements MultipartUploader.UploadListener {

	final WriteMomentActivity activity;

	PublishCallback(WriteMomentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUploadSuccess(String result) {
		activity.dismissProgressDialog();
		Intent data = new Intent();
		data.putExtra("messageType", "emotion");
		data.putExtra("select_view_id", R.id.layout_find);
		activity.setResult(1, data);
		// The uploaded copies are removed; gif files are the user's own files and stay.
		for (String path : activity.imageAdapter.getShareImageFileList()) {
			if (!path.contains(".gif") && !path.contains(".GIF")) {
				// The boolean from delete is ignored, so a file that cannot be removed does not
				// stop the finish.
				new File(path).delete();
			}
		}
		activity.finish();
	}

	@Override
	public void onUploadFailed(String result) {
		activity.dismissProgressDialog();
		if (!TextUtils.isEmpty(result)) {
			// A non-empty failure body is parsed as BaseResult JSON to read its message.
			BaseResult baseResult = JSON.parseObject(result, BaseResult.class);
			ToastManager.getInstance().showToast(activity, baseResult.getMessage());
		} else {
			ToastManager.getInstance().showToast(activity, "服务器异常，请稍后重试");
		}
	}
}
