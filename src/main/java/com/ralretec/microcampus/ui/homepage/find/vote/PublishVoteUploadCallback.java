/*
 * Handles the result of the multipart vote upload. Both paths re-enable sending and close the
 * progress dialog. Success broadcasts the action com.ralretec.microcampus.find, sets result code 1
 * and finishes. Failure stays on the page and shows a toast.
 */
package com.ralretec.microcampus.ui.homepage.find.vote;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.more.ApiResult;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;

class PublishVoteUploadCallback implements MultipartUploader.UploadListener {
    final PublishVoteActivity activity;

    PublishVoteUploadCallback(PublishVoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadSuccess(String result) {
        // The flag is reset before anything else, so the activity accepts another send once this
        // upload has ended.
        activity.isCanSend = true;
        activity.dismissProgressDialog();

        Intent broadIntent = new Intent();
        broadIntent.setAction("com.ralretec.microcampus.find");
        activity.sendBroadcast(broadIntent);
        Intent intent = new Intent();
        // Result code 1 answers the request code 1 used by FindVoteAddListener; no extras are
        // added to the intent.
        activity.setResult(1, intent);
        activity.finish();
    }

    @Override
    public void onUploadFailed(String result) {
        activity.isCanSend = true;
        activity.dismissProgressDialog();
        if (!TextUtils.isEmpty(result)) {
            // The failure body is expected to be ApiResult JSON, and its message field becomes the
            // toast text.
            ApiResult apiResult = JSON.parseObject(result, ApiResult.class);
            ToastUtil.getInstance().showToast(activity, apiResult.getMessage());
        } else {
            ToastUtil.getInstance().showToast(activity, "");
        }
    }
}
