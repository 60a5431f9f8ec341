/*
 * Compresses a bitmap at a given quality through CompressImage, built for a context and an image
 * path.
 */
package com.ralretec.microcampus.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralretec.microcampus.common.CompressImage;

/**
 * 读取并压缩图片
 */
public class BitmapUtil extends CompressImage {

	public BitmapUtil(Context context, String path) {
		super(context, path);
	}

	public Bitmap compress(Bitmap image, int quality) {
		return compressImage(image, quality);
	}
}
