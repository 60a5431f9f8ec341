package com.ralretec.microcampus.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.ralretec.microcampus.MicroCampusApp;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * 将图片转换为jpg并保存到新文件
 */
class ImageConvertTask implements Runnable {

	// 图片原始路径
	private final String path;
	private final Handler handler;

	ImageConvertTask(String path, Handler handler) {
		this.path = path;
		this.handler = handler;
	}

	/**
	 * Runs off the main thread. A null decode is reported directly and catching Throwable covers
	 * out-of-memory, so exactly one message is always sent.
	 */
	@Override
	public void run() {
		try {
			// 存储路径
			final String savePath = MicroCampusApp.getInstance().getImageDir()
					+ "converted_image" + System.currentTimeMillis() + ".jpg";
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				handler.obtainMessage(1).sendToTarget();
				return;
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(savePath));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
			bitmap.recycle();
			// what 0 with the saved path on success; what 1 is sent on failure.
			handler.obtainMessage(0, savePath).sendToTarget();
		} catch (Throwable e) {
			e.printStackTrace();
			handler.obtainMessage(1).sendToTarget();
		}
	}
}
