/*
 * Ends the publish flow that PublishClickListener starts. In both outcomes it allows sending
 * again, closes the progress dialog and deletes the temp image. On success it broadcasts a
 * refresh, returns result code 1 with the caller's FROM_ACTIVITY value and messageType secret, and
 * finishes the activity. On failure it shows the server's message or a generic toast.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.more.ApiResult;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader.UploadListener;

class UploadCallback implements UploadListener {
	final PublishSecretActivity activity;
	private final String tempFilePath;

	UploadCallback(PublishSecretActivity activity, String tempFilePath) {
		this.activity = activity;
		this.tempFilePath = tempFilePath;
	}

	@Override
	public void onUploadSuccess(String result) {
		// Reset first so the publish button works again whatever happens next.
		this.activity.isCanSend = true;
		this.activity.dismissProgressDialog();
		Intent mIntent = new Intent();
		mIntent.setAction(CampusSecretMainActivity.REFRESH);
		this.activity.sendBroadcast(mIntent);
		Intent intent = new Intent();
		// Sends back the FROM_ACTIVITY extra the activity was started with.
		intent.putExtra(MainTabActivity.FROM_ACTIVITY, this.activity.getIntent().getStringExtra(MainTabActivity.FROM_ACTIVITY));
		intent.putExtra("messageType", "secret");
		this.activity.setResult(1, intent);
		this.activity.finish();
		// Removes the temp JPEG written before the upload.
		ImageUtils.deleteDirectory(tempFilePath);
	}
	@Override
	public void onUploadFailed(String result) {
		this.activity.isCanSend = true;
		this.activity.dismissProgressDialog();
		if (!TextUtils.isEmpty(result)) {
			// A non-empty failure body is read as ApiResult and its message is shown. An empty
			// or unparsable body gets a generic toast.
			try {
				// Only a JSONException falls back to the generic text; a body that parses has its
				// message shown as returned.
				ApiResult apiResult = JSON.parseObject(result, ApiResult.class);
				ToastUtil.getInstance().showToast(this.activity, apiResult.getMessage());
			} catch (JSONException e) {
				ToastUtil.getInstance().showToast(this.activity, "服务器异常，请稍后重试");
			}
		} else {
			ToastUtil.getInstance().showToast(this.activity, "服务器异常，请稍后重试");
		}
		// The temp image is deleted on failure as well, so each retry writes a new file.
		ImageUtils.deleteDirectory(tempFilePath);
	}
}
