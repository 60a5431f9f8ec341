package com.ralretec.microcampus.util;

import android.content.Context;

import com.ralretec.microcampus.common.CompressImage;

/**
 * 读取并压缩待上传的图片
 */
public class BitmapLoader extends CompressImage {

	/**
	 * Adds nothing; the context and the image path go straight to the compressing base class.
	 */
	public BitmapLoader(Context context, String path) {
		super(context, path);
	}
}
