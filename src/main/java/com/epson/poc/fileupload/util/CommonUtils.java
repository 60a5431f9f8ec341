package com.epson.poc.fileupload.util;

import android.content.Context;

/**
 * The name the upload screen gives to {@link AppUtils}.
 */
public class CommonUtils extends AppUtils {

	public static void showAlert(Context context, String text) {
		showNotice(context, text);
	}
}
