package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Copies each selected image to a temp file. It posts message 1 with all paths, or message 2 at
 * the first failure, and then no paths are posted.
 */
class ImageProcessTask implements Runnable {
    final AddPhotoActivity activity;
    private final HashSet selectedImages;

    ImageProcessTask(AddPhotoActivity addPhotoActivity,
                     HashSet selectedImages1) {
        this.activity = addPhotoActivity;
        this.selectedImages = selectedImages1;
    }

    @Override
    public void run() {
        Iterator<ImageChooseActivity.SelectedImage> imageIterator = selectedImages
                .iterator();
        List<String> imageFileList = new ArrayList<String>();
        // 对图片进行处理，存储到指定目录
        while (imageIterator.hasNext()) {
            ImageChooseActivity.SelectedImage image = imageIterator.next();
            String extension = image.extension.toLowerCase();
            String imagePath = ImageUtils.getImageTempPath(
                    activity, image.path, extension,
                    Integer.parseInt(image.quality));
            if (TextUtils.isEmpty(imagePath)) {
                activity.handler.sendEmptyMessage(2);
                return;
            }
            imageFileList.add(imagePath);
        }
        activity.handler
                .obtainMessage(1, imageFileList).sendToTarget();
    }
}
