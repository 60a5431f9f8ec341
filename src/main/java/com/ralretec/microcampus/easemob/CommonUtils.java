package com.ralretec.microcampus.easemob;

import android.os.Environment;

/**
 * Checks the chat screens make before they record or store media.
 */
public class CommonUtils {

	/** Whether the external storage (SD card) is mounted and writable. */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
