/*
 * Passes download bookkeeping through to the shared CloudPrintManager. Finished downloads are
 * written to its downloaded table, while lookups and removals act on its downloading table.
 */
package com.epson.poc.fileupload.download;

import android.content.Context;

import com.epson.poc.fileupload.download.model.DownloadingDetail;
import com.epson.poc.fileupload.loadinfo.DownloadInfo;

/**
 * The download records of {@link CloudPrintManager} under the names some print module files use.
 */
public class DownloadRecords {

	private static DownloadRecords instance;

	private final CloudPrintManager manager;

	private DownloadRecords(CloudPrintManager manager) {
		this.manager = manager;
	}

	public static synchronized DownloadRecords getInstance(Context context) {
		if (instance == null) {
			// The first caller's context builds both singletons, and any later context is ignored.
			instance = new DownloadRecords(CloudPrintManager.getInstance(context));
		}
		return instance;
	}

	public void saveDownloadRecord(String url, String name) {
		manager.addDownloaded(url, name);
	}

	public void removeDownloadRecord(String url) {
		manager.removeDownloading(url);
	}

	public DownloadInfo getDownLoadingDetail(String url) {
		DownloadingDetail detail = manager.getDownLoadingDetail(url);
		// Copies the row into a DownloadInfo so callers get that type; when no row holds the url,
		// null is passed on as null.
		return detail == null ? null : new DownloadInfo(detail.getUrl(), detail.getFileSize(), detail.getComplete());
	}
}
