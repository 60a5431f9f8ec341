package com.ralretec.microcampus.ui.homepage.me.userinfo;

/**
 * Posts one file with the user's permit as a multipart form to an upload address and returns the
 * server's answer body, or null when the upload failed (see FileUploader).
 */
public class UploadRequest extends FileUploader {

	public String postRequest(String serverUrl, String permit, String filePath) {
		return upload(serverUrl, permit, filePath);
	}
}
