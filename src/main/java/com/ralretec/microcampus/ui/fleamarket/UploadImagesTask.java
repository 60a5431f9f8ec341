/*
 * Runs off the UI thread and turns each selected image into a temp file path through ImageUtils,
 * then reports to the activity's handler. It sends message 1 with all paths, or empty message 2 as
 * soon as any path is empty.
 */
package com.ralretec.microcampus.ui.fleamarket;

import android.text.TextUtils;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class UploadImagesTask implements Runnable {
    final PublishFleaMarketActivity activity;
    private final HashSet selectedImages;

    UploadImagesTask(PublishFleaMarketActivity activity, HashSet selectedImages) {
        this.activity = activity;
        this.selectedImages = selectedImages;
    }

    @Override
    public void run() {
        Iterator it = selectedImages.iterator();
        List tempImagePaths = new ArrayList();
        while (it.hasNext()) {
            ImageChooseActivity.ImageFileMetaData selectedImage = (ImageChooseActivity.ImageFileMetaData) it.next();
            // The lowercased MIME type is passed on as the format argument.
            String format = selectedImage.mimeType.toLowerCase();
            // orentaion is held as a string, so a non-numeric value throws NumberFormatException
            // here.
            String tempPath = ImageUtils.getImageTempPath(activity, selectedImage.filePath, format, Integer.parseInt(selectedImage.orentaion));
            // One empty path abandons the whole batch, and paths already made for earlier images
            // are not sent.
            if (TextUtils.isEmpty(tempPath)) {
                activity.mHandler.sendEmptyMessage(2);
                return;
            }
            tempImagePaths.add(tempPath);
        }

        // The list rides as the message obj, which the handler casts back to List before adding it
        // to the adapter.
        activity.mHandler.obtainMessage(1, tempImagePaths).sendToTarget();
    }
}
