package com.ralretec.microcampus.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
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
}
