/*
 * Finishes the publish screen once the multipart upload reports back. Both outcomes re-enable
 * sending and dismiss the progress indicator. On success, a screen opened from the main tab is
 * replaced by the flea market list; any other caller gets a refresh broadcast and result code 1
 * before the screen closes. On failure, the server's message or a generic error is shown as a
 * toast.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.more.ApiResult;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;

class UploadCallback implements MultipartUploader.UploadListener{
	
	final PublishFleaMarketActivity activity;
	
	UploadCallback(PublishFleaMarketActivity activity){
		this.activity = activity;
	}

	@Override
	public void onUploadSuccess(String response) {
		
		// Re-enabled before anything else so the publish button works again if the screen stays
		// open.
		activity.isCanSend = true;
		activity.dismissProgress();
		
		// The from extra must be present, since equals is called on it directly.
		if(activity.getIntent().getStringExtra("from").equals("MainTabActivity")){
			activity.finish();
			Intent intentHome = new Intent(activity, FleaMarketActivity.class);
			activity.startActivity(intentHome);
		}else{
			// The broadcast uses the fragment's refresh action so the list behind this screen
			// reloads and shows the new post.
			Intent refreshBroadcastIntent = new Intent();
			refreshBroadcastIntent.setAction(FleaMarketFragment.ACTION_REFRESH);
			activity.sendBroadcast(refreshBroadcastIntent);
			Intent result = new Intent();
			// Result code 1 with an empty intent is set before finish so the caller that started
			// this screen receives it.
			activity.setResult(1, result);
			activity.finish();
		}
		
	}
	
	@Override
	public void onUploadFailed(String response) {
		activity.isCanSend = true;
		activity.dismissProgress();
		// A non-empty response is parsed as ApiResult JSON, and its message is shown. If it is
		// empty or not valid JSON, a generic server error is shown.
		if (!TextUtils.isEmpty(response)) {
			try {
				ApiResult apiResult = JSON.parseObject(response, ApiResult.class);
				ToastUtil.getInstance().showToast(activity, apiResult.getMessage());
			} catch (JSONException e) {
				ToastUtil.getInstance().showToast(activity, "服务器异常，请稍后重试");
			}
		} else {
			ToastUtil.getInstance().showToast(activity, "服务器异常，请稍后重试");
		}
	}
	
}
