/*
 * Publish button handler. When sending is allowed and the text is not blank, it compresses the
 * background bitmap, writes it to a temp JPEG in the app's image directory, blocks further sends
 * and calls doPublishVote with that path. UploadCallback later allows sending again and deletes
 * the file.
 */
package com.ralretec.microcampus.ui.homepage.find.secret;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.image.BitmapUtil;
import com.ralretec.microcampus.image.ImageUtils;
import com.ralretec.microcampus.image.ToastUtil;

class PublishClickListener implements OnClickListener {
	private final PublishSecretActivity publishSecretActivity;

	PublishClickListener(PublishSecretActivity publishSecretActivity) {
		this.publishSecretActivity = publishSecretActivity;
	}

	@Override
	public void onClick(View v) {
		// While an upload is pending, isCanSend is false and taps do nothing.
		if (this.publishSecretActivity.isCanSend) {
			// Because of trim, whitespace-only text counts as empty.
			if (TextUtils.isEmpty(this.publishSecretActivity.mSignature.getText().toString().trim())) {
				ToastUtil.getInstance().showToast(this.publishSecretActivity, "秘密内容不能为空");
			} else {
				// The background must be a BitmapDrawable, or the cast throws.
				BitmapDrawable drawable = (BitmapDrawable) this.publishSecretActivity.mBgIv.getBackground();
				BitmapUtil bitmapUtil = new BitmapUtil(this.publishSecretActivity, "");
				Bitmap publishBitmap = bitmapUtil.compress(drawable.getBitmap(), 100);
				// The millisecond timestamp gives each attempt its own file name.
				String tempFilePath = MicroCampusApp.getInstance().getImageDir() + System.currentTimeMillis() + "_temp.jpg";
				try {
					// A false return shows a toast and stops, leaving isCanSend true. An exception
					// is only logged, and publishing goes on.
					if (!ImageUtils.saveBitmapToFile(publishBitmap, tempFilePath, 100)) {
						ToastUtil.getInstance().showToast(this.publishSecretActivity, "图片保存失败");
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.publishSecretActivity.isCanSend = false;
				this.publishSecretActivity.doPublishVote(tempFilePath);
			}
		}
	}
}
