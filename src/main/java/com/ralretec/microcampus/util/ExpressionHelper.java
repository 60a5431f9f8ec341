/*
 * A lazily created singleton whose only method forwards to another singleton and returns the
 * converted text as a SpannableStringBuilder for the given size type.
 */
package com.ralretec.microcampus.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ralretec.microcampus.common.FaceConversionUtil;

/**
 * 文字中的表情文字显示为表情图片
 */
public class ExpressionHelper {

	private static ExpressionHelper instance;

	private ExpressionHelper() {
	}

	/**
	 * Synchronized so that two threads calling for the first time cannot create two instances.
	 */
	public static synchronized ExpressionHelper getInstace() {
		if (instance == null) {
			instance = new ExpressionHelper();
		}
		return instance;
	}

	public SpannableStringBuilder getExpressionString(Context context, String str, int sizeType) {
		return FaceConversionUtil.getInstace().getExpressionString(context, str, sizeType);
	}
}
