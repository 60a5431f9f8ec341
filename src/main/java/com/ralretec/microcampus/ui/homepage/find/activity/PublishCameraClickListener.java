/*
 * Starts the system camera for PublishActivityActivity with request code 2 and asks it to write
 * the photo to the file at getImagePath. When external storage is not mounted, a toast is shown
 * instead. In both cases the face panel is closed afterwards.
 */
package com.ralretec.microcampus.ui.homepage.find.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;

import java.io.File;
import java.io.IOException;

class PublishCameraClickListener implements View.OnClickListener {

    final PublishActivityActivity activity;

    PublishCameraClickListener(PublishActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ImageUtils.isExternalStorageMounted()){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File out = new File(activity.getImagePath());
            try {
                // The parent folders and an empty target file are created first, so the path
                // exists before its Uri goes to the camera as EXTRA_OUTPUT.
                if (!out.getParentFile().exists()) {
                    out.getParentFile().mkdirs();
                }
                if (!out.exists()) {
                    out.createNewFile();
                }
                Uri uri = Uri.fromFile(out);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } catch (IOException e) {
                // On an IOException the stack trace is printed and the camera still starts, only
                // without EXTRA_OUTPUT.
                e.printStackTrace();
            }
            activity.startActivityForResult(intent, 2);
        }else{
            ToastUtil.getInstance().showToast(activity, "请检查是否安装SD卡");
        }
        if (activity.faceLayout.getVisibility() == View.VISIBLE){
            activity.faceLayout.setVisibility(View.GONE);
        }
    }
}
