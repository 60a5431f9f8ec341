package com.ralretec.microcampus.easemob;

import android.app.Activity;
import android.content.Intent;

import com.ralretec.microcampus.common.FileUtil;
import com.ralretec.microcampus.common.ToastManager;
import com.ralretec.microcampus.ui.homepage.more.RotatingActivity;

/**
 * A picture chosen from the gallery, once it is a jpg file, goes to the rotating screen like a
 * camera photo; the file it writes comes back as request 3 and is sent.
 */
class ImageSendCallback implements FileUtil.OnConvertListener {

	final EaseMobChatActivity owner;
	private final Activity activity;
	private final String fileName;
	private final String filePath;
	private final int degree;
	private final int quality;

	ImageSendCallback(EaseMobChatActivity owner, Activity activity, String fileName, String filePath, int degree, int quality) {
		this.owner = owner;
		this.activity = activity;
		this.fileName = fileName;
		this.filePath = filePath;
		this.degree = degree;
		this.quality = quality;
	}

	@Override
	public void onSuccess(String jpgPath) {
		Intent intent = new Intent(activity, RotatingActivity.class);
		intent.putExtra("src_file_path", jpgPath);
		intent.putExtra("is_camera", false);
		intent.putExtra("dest_file_name", fileName);
		intent.putExtra("dest_file_path", filePath);
		intent.putExtra("quality", quality);
		intent.putExtra("angle", degree);
		owner.startActivityForResult(intent, 3);
	}

	@Override
	public void onFail() {
		ToastManager.getInstance().showToast(activity, "所选图片无效，请重新选择图片");
	}
}
