/*
 * Presents a static facade over ImageUtils for storage checks, image directories, bitmap decoding,
 * scaling and saving, jpg conversion and small app-private files named by string resources. Almost
 * every method hands its arguments straight to ImageUtils, so behaviour such as threading and
 * failure values comes from there. Several pairs of methods reach the same ImageUtils call. Only
 * deleteFile(String) and clearCache add logic of their own, and convertToJpg adapts the ImageUtils
 * callback onto this class's listener.
 */
package com.ralretec.microcampus.common;

import java.io.File;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralretec.microcampus.image.ImageUtils;

/**
 * 文件与目录：SD卡检查、图片目录、图片缩放保存、应用私有文件（按字符串资源命名）
 */
public class FileUtil {

	/**
	 * 图片转为jpg的结果回调
	 */
	public interface OnConvertListener {

		/** filePath 为 jpg 文件路径（原图或转换后的副本） */
		void onSuccess(String filePath);

		void onFail();
	}

	public static boolean hasSdcard() {
		return ImageUtils.isExternalStorageMounted();
	}

	public static boolean hasSdCard() {
		return ImageUtils.isExternalStorageMounted();
	}

	public static boolean isSdCardAvailable() {
		return ImageUtils.isExternalStorageMounted();
	}

	public static String getHeadDir() {
		return ImageUtils.getHeadDir();
	}

	public static String getHomepageBgDir() {
		return ImageUtils.getHomepageBgDir();
	}

	public static String getSaveImageDir() {
		return ImageUtils.getSaveImageDir();
	}

	public static String getWelcomeImageDir() {
		return ImageUtils.getWelcomeImageDir();
	}

	public static boolean checkAndMakeDir(String path) {
		return ImageUtils.createDirectoryIfMissing(path);
	}

	/** 删除目录及其中的文件 */
	public static boolean deleteDir(String path) {
		return ImageUtils.deleteDirectory(path);
	}

	/** 删除目录中的文件 */
	public static boolean deleteFiles(String path) {
		return ImageUtils.clearDirectory(path);
	}

	/**
	 * Returns false for a null path or a file that does not exist, and true only when File.delete
	 * succeeds.
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists() && file.delete();
	}

	/** 以 jpg 保存图片 */
	public static boolean bitmapToFile(Bitmap bitmap, String path, int quality) {
		return ImageUtils.saveBitmapToFile(bitmap, path, quality);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
		return ImageUtils.saveBitmapToFile(bitmap, path, quality);
	}

	/** 按宽高缩小读取图片；dstPath 不为空时同时保存 */
	public static Bitmap zoomImgDown(String srcPath, String dstPath, int width, int height, int quality) {
		return ImageUtils.decodeAndSaveScaled(srcPath, dstPath, width, height, quality);
	}

	public static Bitmap zoomImgDownNew(String srcPath, String dstPath, int width, int height, int quality) {
		return ImageUtils.decodeAndSaveScaled(srcPath, dstPath, width, height, quality);
	}

	/** 生成缩略图文件 */
	public static void saveThumbnail(String srcPath, String dstPath, int width, int height, int quality) {
		ImageUtils.compressImageToSize(srcPath, dstPath, width, height, quality);
	}

	public static Bitmap getBitmapFromFile(String filePath) {
		return ImageUtils.getBitmapFromFile(filePath);
	}

	public static Bitmap getBitmapFromFile(String filePath, int width, int height) {
		return ImageUtils.getBitmapFromFile(filePath, width, height);
	}

	/** 转为 jpg 并按角度旋转，返回临时文件路径，失败返回空串 */
	public static String convertImage(Activity context, String path, String mimeType, int angle) {
		return ImageUtils.getImageTempPath(context, path, mimeType, angle);
	}

	/** 非 jpg 图片先转为 jpg，结果经 listener 返回 */
	public static void convertToJpg(Context context, String path, final OnConvertListener listener) {
		// The anonymous callback forwards each result unchanged, so listener must not be null by
		// the time ImageUtils reports back.
		ImageUtils.convertImageIfNeeded(context, path, new ImageUtils.ImageCallback() {
			@Override
			public void onSuccess(String filePath) {
				listener.onSuccess(filePath);
			}

			@Override
			public void onFailure() {
				listener.onFail();
			}
		});
	}

	public static void loadImage(Activity activity, String path, OnConvertListener listener) {
		// Converts through the same path as convertToJpg; the activity is used only as a Context.
		convertToJpg(activity, path, listener);
	}

	/** 应用私有文件（文件名为字符串资源） */
	public static void saveAsFile(Context context, int resId, String content) {
		ImageUtils.saveUserFile(context, resId, content);
	}

	/**
	 * Overloads deleteFile(String): this form takes a string resource that names an app-private
	 * file, not a path.
	 */
	public static void deleteFile(Context context, int resId) {
		ImageUtils.deleteUserFile(context, resId);
	}

	public static boolean fileIsExists(Context context, int resId) {
		return ImageUtils.userFileExists(context, resId);
	}

	public static String getDigest(Context context, int resId) {
		return ImageUtils.getDigest(context, resId);
	}

	/** 清空当前用户的缓存数据与应用缓存目录 */
	public static void clearCache(Context context) {
		// Per-user data is cleared first, then the files inside the cache directory; getCacheDir
		// can return null, and then only the user data step runs.
		ImageUtils.clearUserData(context);
		File cacheDir = context.getCacheDir();
		if (cacheDir != null) {
			ImageUtils.clearDirectory(cacheDir.getAbsolutePath());
		}
	}
}
