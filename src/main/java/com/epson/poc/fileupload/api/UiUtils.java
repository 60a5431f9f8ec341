package com.epson.poc.fileupload.api;

import android.content.Context;

import com.epson.poc.fileupload.util.AppUtils;

/**
 * The name some print module files give to {@link AppUtils}.
 */
public class UiUtils extends AppUtils {

	public static void showMessageById(int messageId, Context context) {
		showMessageRes(messageId, context);
	}
}
