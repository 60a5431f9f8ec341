package com.epson.poc.fileupload.api;

import android.os.Environment;

import com.ralretec.microcampus.MicroCampusApp;
import com.ralretec.microcampus.storage.AppPreference;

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

	/**
	 * Host of the print API: under the app's local server URL when the app runs against it
	 * (server version ALPHA), else the given host.
	 */
	public static String apiHost(String host) {
		return MicroCampusApp.versionFlag == MicroCampusApp.ALPHA ? AppPreference.getInstance().getLocalServerUrl() + "/print" : host;
	}
}
