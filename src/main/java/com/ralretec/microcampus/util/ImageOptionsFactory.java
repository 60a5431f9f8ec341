/*
 * Static factories for image display options. Five methods, whatever their names, make the same
 * call to the cache-and-disc builder, with or without a default image id. The one-argument
 * buildOptions and createDisplayOptions use a second configuration class instead, so a method's
 * name does not tell which builder runs.
 */
package com.ralretec.microcampus.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.microcampus.common.ImageUtil;
import com.ralretec.microcampus.image.ImageLoaderConfigs;

/**
 * 图片显示配置（内存 + 磁盘缓存）
 */
public class ImageOptionsFactory {

	public static DisplayImageOptions getImageOptions(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(options, defaultResId);
	}

	public static DisplayImageOptions getAvatarImageOptions(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(options, defaultResId);
	}

	public static DisplayImageOptions getOptions(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(options, defaultResId);
	}

	public static DisplayImageOptions buildOptions(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(options, defaultResId);
	}

	public static DisplayImageOptions createOptions(DisplayImageOptions options) {
		return ImageUtil.initImageOptionsCacheAndSd(options);
	}

	/**
	 * Same name as the two-argument buildOptions but a different builder, so picking the overload
	 * by argument count also picks the builder.
	 */
	public static DisplayImageOptions buildOptions(DisplayImageOptions options) {
		return ImageLoaderConfigs.buildDefaultDisplayOptions(options);
	}

	public static DisplayImageOptions createDisplayOptions(DisplayImageOptions options, int defaultResId) {
		return ImageLoaderConfigs.buildDisplayOptions(options, defaultResId);
	}
}
