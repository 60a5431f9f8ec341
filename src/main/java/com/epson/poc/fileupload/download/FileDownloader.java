/*
 * Forwards each call to the one Downloader built in the constructor, converting its size-probe
 * result into this package's LoadInfo type.
 */
package com.epson.poc.fileupload.download;

import android.content.Context;
import android.os.Handler;

import com.epson.poc.fileupload.model.LoadInfo;

/**
 * {@link Downloader} under the names some print module files use.
 */
public class FileDownloader {

	private final Downloader downloader;

	public FileDownloader(String url, String localDir, int threadCount, Context context, Handler handler, String fileName) {
		downloader = new Downloader(url, localDir, threadCount, context, handler, fileName);
	}

	public boolean isdownloading() {
		return downloader.isdownloading();
	}

	public LoadInfo getDownloaderInfors() {
		// Null means the server gave no size above 0 or the request failed; otherwise the size, 0
		// bytes received and the url are copied.
		com.epson.poc.fileupload.loadinfo.LoadInfo info = downloader.getDownloaderInfors();
		return info == null ? null : new LoadInfo(info.getFileSize(), info.getComplete(), info.getUrlstring());
	}

	public void start() {
		downloader.start();
	}

	/**
	 * Deletes that url's row from the downloading table.
	 */
	public void finish(String url) {
		downloader.remove(url);
	}

	/**
	 * Only sets the stop state; running range threads leave before their next read.
	 */
	public void release() {
		downloader.close();
	}
}
