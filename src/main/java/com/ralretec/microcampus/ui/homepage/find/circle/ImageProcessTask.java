/*
 * Turns a set of chosen images into temporary file paths through ImageUtils and reports to the
 * publish activity's handler. Message 1 carries the list of paths and message 2 signals a failure.
 * As a Runnable it can run off the UI thread while the handler delivers results back.
 */
package com.ralretec.microcampus.ui.homepage.find.circle;

import android.text.TextUtils;

import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.ui.homepage.more.ImageChooseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

class ImageProcessTask implements Runnable {

	final PublicCircleActivity activity;
	private final HashSet<ImageChooseActivity.ImageFileMetaData> selectedImages;

	ImageProcessTask(final PublicCircleActivity activity,
			HashSet<ImageChooseActivity.ImageFileMetaData> selectedImages) {
		this.activity = activity;
		this.selectedImages = selectedImages;
	}

	@Override
	public void run() {
		// Paths follow HashSet iteration order, which is unspecified.
		Iterator<ImageChooseActivity.ImageFileMetaData> iterator = selectedImages.iterator();
		List<String> imagePaths = new ArrayList<String>();
		String filePath;
		while (iterator.hasNext()) {
			ImageChooseActivity.ImageFileMetaData selectedImage = iterator
					.next();
			// The lowercased MIME type is passed as the extension. The orientation string is
			// parsed as an int, so a non-numeric value throws NumberFormatException.
			String extension = selectedImage.mimeType
					.toLowerCase();
			filePath = ImageUtils.getImageTempPath(activity,
					selectedImage.filePath, extension,
					Integer.parseInt(selectedImage.orentaion));
			// One empty path abandons the whole batch, so a partial list is never sent.
			if (TextUtils.isEmpty(filePath)) {
				activity.mHandler.sendEmptyMessage(2);
				return;
			}
			imagePaths.add(filePath);
		}
		activity.mHandler.obtainMessage(1, imagePaths).sendToTarget();
	}
}
