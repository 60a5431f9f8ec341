package com.ralretec.microcampus.ui.homepage.more;

import android.text.TextUtils;

import com.ralretec.microcampus.common.FileUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Converts each chosen image to a file of its own and posts message 1 with all paths to the
 * screen's handler, or message 2 at the first failure.
 */
class ImageProcessTask implements Runnable {

	final WriteMomentActivity activity;
	private final HashSet<ImageChooseActivity.ImageFileMetaData> images;

	ImageProcessTask(WriteMomentActivity activity, HashSet<ImageChooseActivity.ImageFileMetaData> images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public void run() {
		List<String> paths = new ArrayList<String>();
		for (ImageChooseActivity.ImageFileMetaData image : images) {
			String path = FileUtil.convertImage(activity, image.filePath, image.mimeType.toLowerCase(),
					Integer.parseInt(image.orentaion));
			if (TextUtils.isEmpty(path)) {
				activity.handler.sendEmptyMessage(2);
				return;
			}
			paths.add(path);
		}
		activity.handler.obtainMessage(1, paths).sendToTarget();
	}
}
