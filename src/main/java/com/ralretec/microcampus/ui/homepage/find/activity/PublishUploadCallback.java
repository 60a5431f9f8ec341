/*
 * Finishes a publish attempt for PublishActivityActivity. Both outcomes first re-enable sending
 * and dismiss the progress dialog. On success, the FROM_ACTIVITY extra received at launch is
 * returned with result code 1, mFile is deleted if it is a regular file, and the screen closes. On
 * failure, a toast shows the error and the screen stays open.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.microcampus.ui.homepage.MainTabActivity;
import com.ralretec.microcampus.ui.homepage.more.ApiResult;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;
import com.ralretec.microcampus.image.ToastUtil;

class PublishUploadCallback implements MultipartUploader.UploadListener {

    final PublishActivityActivity activity;

    PublishUploadCallback(PublishActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadSuccess(String obj) {
        activity.isCanSend = true;
        activity.dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra(MainTabActivity.FROM_ACTIVITY, activity.getIntent()
                .getStringExtra(MainTabActivity.FROM_ACTIVITY));
        activity.setResult(1, intent);
        if (activity.mFile != null && activity.mFile.isFile()){
            activity.mFile.delete();
        }
        activity.finish();
    }

    @Override
    public void onUploadFailed(String msg) {
        activity.isCanSend = true;
        activity.dismissProgressDialog();

        if (!TextUtils.isEmpty(msg)) {
            // The failure body is read as ApiResult JSON; a blank message falls back to the
            // generic publish-failed text, and an empty body gets the server-error text.
            ApiResult apiResult = JSON.parseObject(msg, ApiResult.class);
            ToastUtil.getInstance().showToast(activity,(TextUtils.isEmpty(apiResult.getMessage())?"发布失败，请稍后再试":apiResult.getMessage()));
        } else {
            ToastUtil.getInstance().showToast(activity,"服务器异常，请稍后重试");
        }
    }
}
