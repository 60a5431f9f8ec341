/*
 * Static pass-throughs to an image helper. They decode a file scaled to a size, where decodeBitmap
 * also saves the result to a second path at a given quality. They also read the head image
 * directory and test for mounted external storage.
 */
package com.ralretec.microcampus.util;

import android.graphics.Bitmap;

import com.ralretec.microcampus.image.ImageUtils;

/**
 * 图片文件读取与目录
 */
public class BitmapFileUtil {

	public static Bitmap decodeBitmap(String srcPath, String dstPath, int width, int height, int quality) {
		return ImageUtils.decodeAndSaveScaled(srcPath, dstPath, width, height, quality);
	}

	public static Bitmap getBitmapFromFile(String filePath, int width, int height) {
		return ImageUtils.getBitmapFromFile(filePath, width, height);
	}

	public static String getHeadDir() {
		return ImageUtils.getHeadDir();
	}

	public static boolean hasSdCard() {
		return ImageUtils.isExternalStorageMounted();
	}
}
