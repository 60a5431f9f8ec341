package com.epson.poc.fileupload.download.model;

/**
 * A download that was started and has not finished: its url, the file size and the bytes
 * received so far.
 */
public class DownloadingDetail {

	private String url;
	private int fileSize;
	private int complete;

	public DownloadingDetail(String url, int fileSize, int complete) {
		this.url = url;
		this.fileSize = fileSize;
		this.complete = complete;
	}

	public String getUrl() {
		return url;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getComplete() {
		return complete;
	}
}
