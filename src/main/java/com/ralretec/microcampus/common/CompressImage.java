/*
 * getBitmap reads the image twice: first only its dimensions, then its pixels at a power-of-two
 * sample size. It then passes the result to compressImage, which re-encodes it as JPEG at falling
 * quality and decodes those bytes back into a new Bitmap. Null is returned when the file cannot be
 * read as an image.
 */
package com.ralretec.microcampus.common;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 上传前的图片压缩：按屏幕尺寸采样读取，再按 JPEG 质量压到限定大小以内
 */
public class CompressImage {

	/** 压缩后的最大字节数 */
	private static final int MAX_BYTES = 200 * 1024;

	private final Context context;
	private final String path;

	public CompressImage(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	/** 读取 path 处的图片，长边不超过屏幕长边，并压缩 */
	public Bitmap getBitmap() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only decode: it fills outWidth and outHeight without allocating pixels;
		// unreadable files leave them non-positive.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The longer screen side, but never below 800 pixels.
		int maxSide = Math.max(Math.max(dm.widthPixels, dm.heightPixels), 800);
		int sample = 1;
		// Doubles until the longer side divided by sample fits. For example, a 4000-pixel side
		// against a maxSide of 1920 gives 2000 at 2 and then 1000 at 4, so sample is 4.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		return compressImage(bitmap, 100);
	}

	/** 从 quality 起逐步降低 JPEG 质量，直到不超过限定大小 */
	public Bitmap compressImage(Bitmap image, int quality) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int q = quality;
		image.compress(Bitmap.CompressFormat.JPEG, q, baos);
		// Stops once the JPEG fits or quality has dropped to 10 or below. From 100 the attempts
		// are 100, 90 and so on down to 10, and the last attempt is kept even if it is still over
		// the limit.
		while (baos.size() > MAX_BYTES && q > 10) {
			baos.reset();
			q -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, q, baos);
		}
		byte[] data = baos.toByteArray();
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		// If the JPEG bytes cannot be decoded, the original uncompressed bitmap is returned.
		return result != null ? result : image;
	}
}
