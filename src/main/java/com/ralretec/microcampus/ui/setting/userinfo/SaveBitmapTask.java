/*
 * Writes a cropped bitmap to the crop page's destination path at the page's quality, and reports
 * the outcome through the page's handler.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.graphics.Bitmap;

import com.ralretec.microcampus.common.FileUtil;

/**
 * 把剪切后的图片按页面的压缩质量写到目标路径，结果交给页面的 handler
 */
class SaveBitmapTask implements Runnable {
	private final CropImageActivity activity;
	private final Bitmap bitmap;

	SaveBitmapTask(CropImageActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Stays false for a null bitmap, a failed write or a thrown exception, so each run sends
		// exactly one SAVE_OK or SAVE_FAIL message.
		boolean saved = false;
		try {
			saved = bitmap != null && FileUtil.bitmapToFile(bitmap, activity.destFilePath, activity.quality);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(saved ? CropHandler.SAVE_OK : CropHandler.SAVE_FAIL);
	}
}
