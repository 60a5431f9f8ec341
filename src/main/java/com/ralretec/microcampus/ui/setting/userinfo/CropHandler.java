/*
 * Turns crop-screen messages into UI actions. A successful save returns the output file's name and
 * path to the caller with RESULT_OK and closes the page. A failed save shows a toast and stays on
 * the page. REMOVE_PROGRESS cancels pending SHOW_PROGRESS messages.
 */
package com.ralretec.microcampus.ui.setting.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;
import com.ralretec.microcampus.view.CropImage;

/**
 * 剪切结果：what 0 保存成功，带回目标文件名和路径并关闭；1 保存失败，提示后留在页面；
 * 2001 旋转完成，撤销尚未显示的进度提示。
 */
class CropHandler extends Handler {
	/**
	 * Case labels in one switch must be distinct constants, so these values cannot equal
	 * CropImage.REMOVE_PROGRESS.
	 */
	static final int SAVE_OK = 0;
	static final int SAVE_FAIL = 1;

	private final CropImageActivity activity;

	CropHandler(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SAVE_OK:
			// The dialog reference can be null, so both save outcomes check it before dismissing.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra("dest_file_name", activity.destFileName);
			intent.putExtra("output_file_path", activity.destFilePath);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit);
			break;
		case SAVE_FAIL:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			ToastUtil.getInstance().showToast(activity, "图片加载失败，请重试");
			break;
		case CropImage.REMOVE_PROGRESS:
			// Drops any SHOW_PROGRESS message still queued on this handler, so a delayed progress
			// display that has not fired yet never appears.
			removeMessages(CropImage.SHOW_PROGRESS);
			break;
		default:
			break;
		}
	}
}
