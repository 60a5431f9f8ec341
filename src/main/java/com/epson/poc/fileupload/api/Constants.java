package com.epson.poc.fileupload.api;

import android.os.Environment;

/**
 * Values shared by the print module screens.
 */
public class Constants {

	/** Access token of the print API, set by the login of {@link PrintApi}. */
	public static String token = "";

	/** Name of the user the file list was last loaded for. */
	public static String loginUserName;

	/** Folder that downloaded scans are saved in (ends with a separator). */
	public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/kprint/";
}
