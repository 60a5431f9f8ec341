/*
 * Opens local picture selection in AddPhotoActivity with the number of slots left out of four, or
 * shows the limit toast when none remain; one chosen image allows three more.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class LocalPictureClickListener implements View.OnClickListener {
    final AddPhotoActivity activity;

    LocalPictureClickListener(
            AddPhotoActivity addPhotoActivity) {
        this.activity = addPhotoActivity;
    }

    @Override
    public void onClick(View v) {
        //选择图片
        int canSelectCount = 4
                - activity.mShareAdapter.getShareImageCount();
        if (canSelectCount > 0) {
            activity.setLocalPicture(canSelectCount);
        } else {
            ToastUtil.getInstance().show(activity, "你所选择的图片数已达上限");
        }
    }
}
