package com.epson.poc.fileupload.loadinfo;

import com.epson.poc.fileupload.download.model.DownloadingDetail;

/**
 * The name some print module files give to {@link DownloadingDetail}.
 */
public class DownloadInfo extends DownloadingDetail {

	public DownloadInfo(String url, int fileSize, int complete) {
		super(url, fileSize, complete);
	}
}
