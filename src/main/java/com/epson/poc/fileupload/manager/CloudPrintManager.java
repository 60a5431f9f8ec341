package com.epson.poc.fileupload.manager;

import android.content.Context;

/**
 * The name the home screen gives to {@link com.epson.poc.fileupload.download.CloudPrintManager}.
 */
public class CloudPrintManager extends com.epson.poc.fileupload.download.CloudPrintManager {

	private CloudPrintManager(Context context) {
		super(context);
	}
}
