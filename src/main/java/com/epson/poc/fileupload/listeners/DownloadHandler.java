/*
 * Applies FileDownloader reports to the rows of FileListFragment2, finding each row's bar in the
 * static progressBars map by its download URL. On completion it swaps the download button for the
 * open button. It then drops the URL from progressBars and from the fragment's downloaders, and
 * moves it from downloading to downloaded in CloudPrintManager. On failure it drops the entry and
 * restores the download button. Both paths undo the row disabling done by showDownloadProgress.
 */
package com.epson.poc.fileupload.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.epson.poc.resourceids.ResourceIds;
import com.epson.poc.fileupload.download.CloudPrintManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Download progress arrives with what 1: the download URL in obj and the progress increment in
 * arg1. A failed download arrives with what 2 and its URL in obj.
 */
class DownloadHandler extends Handler {
	private final FileListFragment2 fragment;

	DownloadHandler(FileListFragment2 fileListFragment2) {
		this.fragment = fileListFragment2;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if(msg.what==1)
		{
			String url = (String) msg.obj;
			String name = "";
			String[] str = url.split("\\.");
			int size = str.length;
			String[] str2 = str[size-2].split("/");
			try {
				name = URLDecoder.decode(str2[str2.length-1],"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int arg1 = msg.arg1;
			ProgressBar progressBar = FileListFragment2.progressBars.get(url);
			if(progressBar != null)
			{
				progressBar.incrementProgressBy(arg1);
				// Completion is reached only when progress equals the max, which
				// showDownloadProgress set to the file size.
				if(progressBar.getProgress() == progressBar.getMax())
				{
					LinearLayout listItem = (LinearLayout)progressBar.getParent();
					ImageView openButton = (ImageView)listItem.findViewById(ResourceIds.getKprint_mydocumentation_open_button());
					ImageView downloadButton = (ImageView)listItem.findViewById(ResourceIds.getKprint_mydocumentation_download_button());
					openButton.setVisibility(View.VISIBLE);
					downloadButton.setVisibility(View.GONE);
					ProgressBar proBar = (ProgressBar)listItem.findViewById(ResourceIds.getKprint_mydocumentation_progressBar());
					proBar.setVisibility(View.GONE);
					String info = "“"+name+"”"+fragment.activity.getString(ResourceIds.getKprint_string_download_success());
					Toast.makeText(fragment.activity, info+"下载完成！", Toast.LENGTH_SHORT).show();
					FileListFragment2.progressBars.remove(url);
					// The downloader is finished and released before its map entry goes, so a
					// later tap on this file creates a fresh FileDownloader.
					fragment.downloaders.get(url).finish(url);
					fragment.downloaders.get(url).release();
					fragment.downloaders.remove(url);
					CloudPrintManager.getInstance(fragment.activity).addDownloaded(url,name);
					CloudPrintManager.getInstance(fragment.activity).removeDownloading(url);

					LinearLayout l = (LinearLayout)progressBar.getParent();
					RelativeLayout rl = (RelativeLayout)l.getParent();
					LinearLayout lLayout = (LinearLayout)rl.getParent();
					lLayout.setEnabled(true);
					lLayout.setClickable(false);
				}
			}
		}
		else if(msg.what==2)
		{
			// The row offers the download again.
			String url = (String) msg.obj;
			// remove returns the bar it held, so the entry is gone even when no bar was
			// registered.
			ProgressBar progressBar = FileListFragment2.progressBars.remove(url);
			CloudPrintManager.getInstance(fragment.activity).removeDownloading(url);
			if(progressBar != null)
			{
				LinearLayout listItem = (LinearLayout)progressBar.getParent();
				listItem.findViewById(ResourceIds.getKprint_mydocumentation_download_button()).setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				LinearLayout lLayout = (LinearLayout)((RelativeLayout)listItem.getParent()).getParent();
				lLayout.setEnabled(true);
				lLayout.setClickable(false);
			}
			Toast.makeText(fragment.activity, "下载失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
