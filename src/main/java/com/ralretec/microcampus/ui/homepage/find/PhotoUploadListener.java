/*
 * Reacts to the end of a multipart photo upload started by AddPhotoActivity. On success it sets
 * result 1 with the find tab id, deletes the local image files, sends a broadcast and finishes. On
 * failure it shows the server's message, or a generic server error toast when the body is empty or
 * cannot be parsed.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.text.TextUtils;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.more.ApiResult;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader;

import java.io.File;

class PhotoUploadListener implements MultipartUploader.UploadListener {
    final AddPhotoActivity activity;

    PhotoUploadListener(AddPhotoActivity addPhotoActivity) {
        this.activity = addPhotoActivity;
    }

    @Override
    public void onUploadSuccess(String result) {
        activity.dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("select_view_id", R.id.layout_find);
        activity.setResult(1, intent);
        // The files listed in the share adapter are deleted only after the upload succeeds, so a
        // failed upload keeps them.
        for (String imagePath : activity.mShareAdapter.getShareImageFileList()) {
            File imageFile = new File(imagePath);
            imageFile.delete();
        }
        Intent intents = new Intent("com.ralretec.microcmapus.uploadphotos");
        activity.sendBroadcast(intents);
        activity.finish();
    }

    @Override
    public void onUploadFailed(String backreason) {
        activity.dismissProgressDialog();
        if (!TextUtils.isEmpty(backreason)) {
            ApiResult response = null;
            try {
                // Any parse failure, such as a body that is not JSON, falls back to the generic
                // toast.
                response = com.alibaba.fastjson.JSON.parseObject(backreason, ApiResult.class);
            } catch (RuntimeException e) {
                response = null;
            }
            if (response != null) {
                ToastUtil.getInstance().show(activity, response.getMessage());
            } else {
                ToastUtil.getInstance().show(activity, "服务器异常，请稍后重试");
            }
        } else {
            ToastUtil.getInstance().show(activity, "服务器异常，请稍后重试");
        }
    }
}
