/*
 * A lazily created single instance turns the expression codes in a string into pictures by passing
 * the call on to FaceConversionUtil.
 */
package com.ralretec.microcampus.image;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ralretec.microcampus.common.FaceConversionUtil;

/**
 * 文字中的表情文字显示为表情图片
 */
public class ExpressionParser {

	private static ExpressionParser instance;

	private ExpressionParser() {
	}

	/**
	 * This is synchronized so that two first calls on different threads still create only one
	 * instance.
	 */
	public static synchronized ExpressionParser getInstace() {
		if (instance == null) {
			instance = new ExpressionParser();
		}
		return instance;
	}

	public SpannableStringBuilder getExpressionString(Context context, String str, int sizeType) {
		return FaceConversionUtil.getInstace().getExpressionString(context, str, sizeType);
	}
}
