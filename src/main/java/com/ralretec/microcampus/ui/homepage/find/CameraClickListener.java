/*
 * Handles a tap on the camera button of AddPhotoActivity. If fewer than four images are already in
 * the share adapter and external storage is mounted, it prepares a capture file and launches the
 * system camera for result code 2. Otherwise it shows a toast about the SD card or about the image
 * limit.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.ui.homepage.me.userinfo.ImageCaptureHelper;

import java.io.File;
import java.io.IOException;

class CameraClickListener implements View.OnClickListener {
    final AddPhotoActivity activity;

    CameraClickListener(AddPhotoActivity addPhotoActivity) {
        this.activity = addPhotoActivity;
    }

    @Override
    public void onClick(View v) {
        // Four is the cap on shared images: with 3 already chosen canSelectCount is 1 and capture
        // goes ahead, while with 4 chosen it is 0 and the limit toast shows.
        int canSelectCount = 4
                - activity.mShareAdapter.getShareImageCount();
        if (canSelectCount > 0) {
            if (ImageUtils.isExternalStorageMounted()) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File fileUri = new File(ImageCaptureHelper.getImagePath());
                try {
                    // The parent directory and an empty file are created so the camera app has a
                    // target for EXTRA_OUTPUT. If creation throws, the trace is printed and the
                    // camera still starts, without an output URI.
                    if (!fileUri.getParentFile().exists()) {
                        fileUri.getParentFile().mkdirs();
                    }
                    if (!fileUri.exists()) {
                        fileUri.createNewFile();
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(fileUri));
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // Request code 2 identifies this capture when the result comes back to the
                // activity.
                activity.startActivityForResult(intent, 2);
            } else {
                ToastUtil.getInstance().show(activity, "请检查是否安装SD卡");
            }
        } else {
            ToastUtil.getInstance().show(activity, "你所选择的图片数已达上限");
        }
    }
}
