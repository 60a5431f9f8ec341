/*
 * Configures the shared Universal-Image-Loader singleton and builds its display options. Both
 * initImageLoader forms destroy an already initialized loader before calling init, because the
 * library keeps its first configuration and ignores later init calls. Both share the thread,
 * memory-cache and naming settings from baseConfig, and the second form also points the disc cache
 * at a chosen directory. The option builders differ only in stub images, disc caching and rounded
 * corners.
 */
package com.ralretec.microcampus.common;

import java.io.File;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载器（Universal-Image-Loader）的初始化与显示配置
 */
public class ImageUtil {

	/** 头像等图片的磁盘缓存目录名 */
	public static final String IMAGE_CACHE_HEAD_FILE_NAME = "head";

	public static void initImageLoader(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.destroy();
		}
		loader.init(baseConfig(context).build());
	}

	/**
	 * 以 cacheDir 为磁盘缓存目录重新初始化共享的 ImageLoader 并返回它；相对路径放在应用缓存目录下
	 */
	public static ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String cacheDir) {
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited()) {
			loader.destroy();
		}
		File dir = new File(cacheDir);
		// A relative name such as "head" resolves to a subfolder of the app's cache directory; an
		// absolute path is used as given.
		if (!dir.isAbsolute()) {
			dir = new File(context.getCacheDir(), cacheDir);
		}
		dir.mkdirs();
		loader.init(baseConfig(context).discCache(new UnlimitedDiscCache(dir)).build());
		return loader;
	}

	private static ImageLoaderConfiguration.Builder baseConfig(Context context) {
		// Three loader threads at priority 3 (NORM_PRIORITY minus 2) keep decoding below the UI
		// thread. LIFO order loads the most recently requested images first, and only one decoded
		// size per URI is kept in memory. Disc cache files are named by the MD5 of the image URI.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.memoryCacheSize(getMemoryCacheSize(context))
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO);
	}

	/** 内存缓存大小：应用可用内存的八分之一（字节） */
	public static int getMemoryCacheSize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Divides before scaling, so the megabyte count is truncated: a 64 MB memory class gives 8
		// × 1024 × 1024 = 8388608 bytes, and a 60 MB class gives 7 MB.
		return am.getMemoryClass() / 8 * 1024 * 1024;
	}

	/** 内存缓存 + 磁盘缓存，带默认图 */
	public static DisplayImageOptions initImageOptionsCacheAndSd(DisplayImageOptions options, int defaultResId) {
		// The default resource is shown while loading, for an empty URI and on failure; RGB_565
		// uses two bytes per pixel instead of four.
		return new DisplayImageOptions.Builder().showStubImage(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 内存缓存 + 磁盘缓存，无默认图 */
	public static DisplayImageOptions initImageOptionsCacheAndSd(DisplayImageOptions options) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 仅内存缓存，带默认图 */
	public static DisplayImageOptions initImageOptionsCache(DisplayImageOptions options, int defaultResId) {
		return new DisplayImageOptions.Builder().showStubImage(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 仅内存缓存，无默认图 */
	public static DisplayImageOptions initImageOptionsCache(DisplayImageOptions options) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(false)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 圆角显示，内存缓存 + 磁盘缓存，带默认图 */
	public static DisplayImageOptions initRoundImageOptionsCacheAndSD(DisplayImageOptions options, int defaultResId) {
		// RoundedBitmapDisplayer(6) draws the corners with a radius of 6 pixels.
		return new DisplayImageOptions.Builder().showStubImage(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(6)).build();
	}
}
