package com.ralretec.microcampus.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ralretec.microcampus.R;
import com.ralretec.microcampus.image.ToastUtil;

/**
 * 0 means the crop was saved: it returns the name and path and plays the exit animation. 1 means
 * loading failed and shows a toast. REMOVE_PROGRESS cancels pending SHOW_PROGRESS messages.
 */
@SuppressLint("HandlerLeak")
class CropHandler extends Handler {

	final CropImageActivity activity;

	CropHandler(CropImageActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			Intent intent = new Intent();
			intent.putExtra("dest_file_name", activity.mDestImageName);
			intent.putExtra("output_file_path", activity.mDestImagePath);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			// Must come after finish so that the slide-down exit replaces the default transition.
			activity.overridePendingTransition(0, R.anim.push_top_2_bottom_exit); // 图片裁剪成功退场动画

			break;
		case 1:
			activity.progressDialog.dismiss();
			ToastUtil.getInstance().showToast(activity, "图片加载失败，请重试");
			break;
		case CropImageActivity.REMOVE_PROGRESS:
			activity.mHandler.removeMessages(CropImageActivity.SHOW_PROGRESS);
			break;
		default:
			break;
		}
	}
}
