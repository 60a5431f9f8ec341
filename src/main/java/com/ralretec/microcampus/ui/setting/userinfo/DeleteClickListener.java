/*
 * Discards the crop and closes the page. When isFromCamera is set and a source path exists, the
 * source file is deleted on a separate thread so that the file I/O stays off the caller's thread.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.view.View;

import com.ralretec.microcampus.R;

import java.io.File;

/**
 * 放弃剪切并关闭页面；原图是拍照得到的则一并删除（返回键同此）
 */
class DeleteClickListener implements View.OnClickListener {
	private final CropImageActivity activity;

	DeleteClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		close(activity);
	}

	static void close(CropImageActivity activity) {
		if (activity.isFromCamera && activity.srcFilePath != null) {
			// Declared final so that the anonymous Runnable can capture it.
			final File source = new File(activity.srcFilePath);
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (source.exists()) {
						source.delete();
					}
				}
			}).start();
		}
		// The page closes without waiting for the deletion to finish.
		activity.finish();
		activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
	}
}
