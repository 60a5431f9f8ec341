package com.ralretec.microcampus.ui.common;

import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.more.MultipartUploader.UploadListener;

class AudioUploadCallback implements UploadListener {

    final WebViewBaseActivity activity;

    AudioUploadCallback(WebViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadSuccess(final String url) {
        activity.dismissProgress();
        if(activity.progressActive){
            activity.loadWebUrl(activity.audioUploadUrl + "audiourl=" + url);
        }
    }

    @Override
    public void onUploadFailed(String msg) {
        activity.dismissProgress();
        ToastUtil.getInstance().showToast(activity, "歌曲上传失败，请重试");
    }

}
