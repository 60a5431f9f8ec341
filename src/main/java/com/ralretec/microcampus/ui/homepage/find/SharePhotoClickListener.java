/*
 * Starts the share request in AddPhotoActivity only when at least one photo is chosen; with no
 * adapter or zero photos it shows a toast asking the user to share a picture.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class SharePhotoClickListener implements View.OnClickListener {
    final AddPhotoActivity activity;

    SharePhotoClickListener(AddPhotoActivity addPhotoActivity) {
        this.activity = addPhotoActivity;
    }

    @Override
    public void onClick(View v) {
        int selectCount = 0;
        if (activity.mShareAdapter != null) {
            selectCount = activity.mShareAdapter.getShareImageCount();
        }
        if (selectCount > 0) {
            activity.dorequest();
        } else {
            ToastUtil.getInstance().show(activity, "请分享图片");
        }
    }
}
