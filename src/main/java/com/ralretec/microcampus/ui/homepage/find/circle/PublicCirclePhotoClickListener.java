/*
 * Starts the camera to add a photo to a new circle post when fewer than nine images are chosen and
 * external storage is mounted, and shows a toast otherwise. The picture is directed to the file
 * path from ImageCaptureHelper, and the face panel is closed after every click.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;

import java.io.File;
import java.io.IOException;

class PublicCirclePhotoClickListener implements View.OnClickListener {
    private final PublicCircleActivity activity;

    PublicCirclePhotoClickListener(PublicCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 拍照
        // 首先判断是否可以拍照
        int num = 9 - activity.mShareAdapter.getShareImageCount();
        if (num > 0){
            if(ImageUtils.isExternalStorageMounted()) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The parent directory and an empty file are created first so that the camera app
                // has a target to write to.
                File file = new File(ImageCaptureHelper.getImagePath());
                try {
                    if (!file.getParentFile().exists())
                        file.getParentFile().mkdirs();
                    if (!file.exists())
                        file.createNewFile();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The capture result returns to the activity's onActivityResult with request code
                // 2.
                activity.startActivityForResult(intent, 2);

            }
            else {
                ToastUtil.getInstance().show(activity,"请检查是否安装SD卡");
            }
        }else {
            ToastUtil.getInstance().show(activity, "你所选择的图片数已达上限");
        }
        //隐藏选图面板
        if (activity.faceLayout.getVisibility() == View.VISIBLE)
            activity.faceLayout.setVisibility(View.GONE);
    }
}
