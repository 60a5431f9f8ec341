package com.epson.poc.fileupload.util;

import android.os.Environment;

/**
 * Values shared by the print module screens that go through {@link KprintApi}.
 */
public class UploadConfig {

	/** Access token of the print API, set by {@link PrintApi#loginByTelecomUserId}. */
	public static String accessToken = "";

	/** Name of the user the file list was last loaded for. */
	public static String uploadUrl;

	/** Folder that downloaded scans are saved in (ends with a separator). */
	public static final String kprintDir = Environment.getExternalStorageDirectory().getPath() + "/kprint/";
}
