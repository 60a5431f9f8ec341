/*
 * Handles the result of a multipart audio upload for a WebView activity: either outcome closes the
 * progress dialog, success may reload the page with the new URL, and failure shows a retry toast.
 */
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
        activity.dismissProgressDialog();
        if(activity.isHandlerResult){
            // Adds the URL as an audiourl parameter straight after uploadAudioUrl, with no
            // separator or encoding added here.
            activity.loadView(activity.uploadAudioUrl + "audiourl=" + url);
        }
    }

    @Override
    public void onUploadFailed(String msg) {
        activity.dismissProgressDialog();
        ToastUtil.getInstance().showToast(activity, "歌曲上传失败，请重试");
    }

}
