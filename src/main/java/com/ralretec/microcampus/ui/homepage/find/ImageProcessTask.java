/*
 * Turns each selected image into a processed temp file for AddPhotoActivity and reports back
 * through its handler. Paths are collected in the set's iteration order, and on success message 1
 * carries the full list. The first image that yields an empty path stops the loop and sends
 * message 2 instead, and the paths already made are not sent. The task does no threading of its
 * own.
 */
package com.ralretec.microcampus.ui.homepage.find;

import android.text.TextUtils;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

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
        Iterator<ImageChooseActivity.ImageFileMetaData> imageIterator = selectedImages
                .iterator();
        List<String> imageFileList = new ArrayList<String>();
        // 对图片进行处理，存储到指定目录
        while (imageIterator.hasNext()) {
            ImageChooseActivity.ImageFileMetaData image = imageIterator.next();
            // The lowercased MIME type and the parsed orientation are passed to the image helper;
            // an orientation that is not a number throws NumberFormatException.
            String extension = image.mimeType.toLowerCase();
            String imagePath = ImageUtils.getImageTempPath(
                    activity, image.filePath, extension,
                    Integer.parseInt(image.orentaion));
            if (TextUtils.isEmpty(imagePath)) {
                activity.mHandler.sendEmptyMessage(2);
                return;
            }
            imageFileList.add(imagePath);
        }
        activity.mHandler
                .obtainMessage(1, imageFileList).sendToTarget();
    }
}
