package com.ralretec.microcampus.easemob;

import android.content.Context;
import android.text.Spannable;

import com.ralretec.microcampus.util.ExpressionHelper;

/**
 * Shows the expression codes of a chat (EaseMob) text as their pictures, in the small size of the
 * message lists. The chat screens write these texts with the app's own expression set.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, CharSequence text) {
		return ExpressionHelper.getInstace().getExpressionString(context, text == null ? "" : text.toString(), 0);
	}
}
