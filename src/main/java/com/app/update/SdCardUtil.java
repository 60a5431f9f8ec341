/*
 * Checks external storage before a download and reports a shortage to the update screen through a
 * handler message.
 */
package com.app.update;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

/**
 * SD 卡检查：是否挂载、剩余空间是否够下载
 */
class SdCardUtil {

	/** 空间不足：与下载失败同一消息，由更新界面提示 */
	private static final int MSG_NO_SPACE = 901003;

	static boolean isSdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 检查 SD 卡剩余空间能否放下 sizeKb 大小的文件。能放下返回 -1；
	 * 不能时（或没有 SD 卡）向 handler 发送失败消息，返回剩余空间（KB）。
	 */
	static int checkSpace(Handler handler, int sizeKb) {
		long freeKb = 0;
		if (isSdCardExist()) {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			// The cast to long before multiplying keeps large cards from overflowing int:
			// 1,000,000 blocks of 4096 bytes give 4,000,000 KB.
			freeKb = (long) stat.getAvailableBlocks() * stat.getBlockSize() / 1024;
			// The comparison is strict, so free space exactly equal to sizeKb still counts as not
			// enough.
			if (freeKb > sizeKb) {
				return -1;
			}
		}
		Message msg = new Message();
		msg.what = MSG_NO_SPACE;
		msg.obj = "SD卡空间不足";
		handler.sendMessage(msg);
		// Returns 0 when no card is mounted. The clamp stops a free space beyond int range from
		// wrapping to a negative number.
		return (int) Math.min(freeKb, Integer.MAX_VALUE);
	}
}
