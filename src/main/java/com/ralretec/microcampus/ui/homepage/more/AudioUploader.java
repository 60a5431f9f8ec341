package com.ralretec.microcampus.ui.homepage.more;

/**
 * Posts the multipart entity of a new moment or of the homepage images and reports the server's
 * answer to the listener (see MultipartUploader).
 */
public class AudioUploader extends MultipartUploader {

	/**
	 * The "source" part sent with the entity.
	 */
	public static final String SOURCE = SHARE_TYPE;

	public void upload(UploadListener listener) {
		startUpload(listener);
	}
}
