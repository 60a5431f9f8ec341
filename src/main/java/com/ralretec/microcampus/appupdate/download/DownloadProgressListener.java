/*
 * Callback a downloader uses to report bytes received and completion.
 */
package com.ralretec.microcampus.appupdate.download;

/**
 * 下载进度监听
 */
public interface DownloadProgressListener {

    public void onDownloadSize(int size);

    public void onDownloadSuccess();

}
