package com.ralretec.microcampus.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralretec.microcampus.R;
import com.ralretec.microcampus.common.ImageUtil;

/**
 * 头像显示配置（内存 + 磁盘缓存，带默认头像）
 */
public class AvatarLoader {

	public static DisplayImageOptions buildOptions(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(options, defaultResId);
	}

	public static DisplayImageOptions createOptions(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(options, defaultResId);
	}

	public static DisplayImageOptions getDisplayOptions(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(options, defaultResId);
	}

	public static DisplayImageOptions getOptions(DisplayImageOptions options) {
		return ImageUtil.initImageOptionsCacheAndSd(options);
	}

	/**
	 * The same options as buildOptions.
	 */
	public static DisplayImageOptions load(DisplayImageOptions options, int defaultResId) {
		return ImageUtil.initImageOptionsCacheAndSd(null, defaultResId);
	}

	/**
	 * Options for the avatar on a personal homepage: memory and disc cache, the default avatar
	 * while loading, for an empty url and on failure.
	 */
	public static DisplayImageOptions buildPersonalOptions(DisplayImageOptions options) {
		return ImageUtil.initImageOptionsCacheAndSd(null, R.drawable.icon_avatar_default);
	}
}
