/*
 * Opens the local gallery picker for a new circle post with the number of images that may still be
 * chosen, then closes the face panel.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.view.View;

import com.ralretec.microcampus.image.ToastUtil;

class PublicCircleGalleryClickListener implements View.OnClickListener {
    private final PublicCircleActivity activity;

    PublicCircleGalleryClickListener(PublicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 本地相册
        // 首先判断是否可以选择图片，若不可以给出相应提示
        int num = 9 - activity.mShareAdapter.getShareImageCount();
        // The limit is nine images: with 7 chosen, num is 2 and the picker may add two, while at 9
        // the limit toast appears instead.
        if (num > 0)
            activity.setLocalPicture(num);
        else {
            ToastUtil.getInstance().show(activity, "你所选择的图片数已达上限");
        }
        //隐藏选图面板
        if (activity.faceLayout.getVisibility() == View.VISIBLE)
            activity.faceLayout.setVisibility(View.GONE);
    }
}
