package com.epson.poc.fileupload.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.epson.poc.fileupload.loadinfo.LoadInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Downloads one file with threadCount threads, each fetching its own byte range. Every chunk
 * written is reported to the handler as a message with what 1, obj the url and arg1 the number of
 * bytes; the bytes received are kept in {@link CloudPrintManager}. A range that fails stops the
 * download, deletes the file and is reported as a message with what 2 and obj the url.
 */
public class Downloader {

	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int STOPPED = 3;
	private static final int TIMEOUT = 20000;

	private final String url;
	private final String localFile;
	private final int threadCount;
	private final Handler handler;
	private final CloudPrintManager records;
	private int fileSize;
	private int complete;
	private int finished;
	private volatile int state = INIT;

	/** The file is saved as localDir + the decoded fileName. */
	public Downloader(String url, String localDir, int threadCount, Context context, Handler handler, String fileName) {
		this.url = url;
		this.threadCount = threadCount < 1 ? 1 : threadCount;
		this.handler = handler;
		this.records = CloudPrintManager.getInstance(context);
		String name = fileName;
		try {
			name = URLDecoder.decode(fileName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.localFile = localDir + name;
	}

	public boolean isdownloading() {
		return state == DOWNLOADING;
	}

	/**
	 * Asks the server for the file size, makes room for the file and records the download.
	 * Answers null when the server cannot be reached. Call it off the main thread.
	 */
	public LoadInfo getDownloaderInfors() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			fileSize = conn.getContentLength();
			conn.disconnect();
			if (fileSize <= 0) {
				return null;
			}
			File file = new File(localFile);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			RandomAccessFile out = new RandomAccessFile(file, "rwd");
			try {
				out.setLength(fileSize);
			} finally {
				out.close();
			}
			complete = 0;
			records.addDownloading(url, fileSize, 0);
			return new LoadInfo(fileSize, complete, url);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Starts the download threads; does nothing while they run or before the file size is known. */
	public void start() {
		if (state == DOWNLOADING || fileSize <= 0) {
			return;
		}
		state = DOWNLOADING;
		synchronized (this) {
			complete = 0;
			finished = 0;
		}
		int block = fileSize / threadCount;
		for (int i = 0; i < threadCount; i++) {
			int from = i * block;
			int to = i == threadCount - 1 ? fileSize - 1 : from + block - 1;
			new RangeThread(from, to).start();
		}
	}

	/** Forgets the running download of the url. */
	public void remove(String url) {
		records.removeDownloading(url);
	}

	/** Stops the download threads. */
	public void close() {
		state = STOPPED;
	}

	private synchronized void addComplete(int length) {
		complete += length;
		records.updateDownloading(url, complete);
	}

	private synchronized void rangeFinished() {
		finished++;
		if (finished == threadCount && state == DOWNLOADING) {
			state = STOPPED;
		}
	}

	private class RangeThread extends Thread {

		private final int from;
		private final int to;

		RangeThread(int from, int to) {
			this.from = from;
			this.to = to;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile out = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
				InputStream in = conn.getInputStream();
				out = new RandomAccessFile(localFile, "rwd");
				out.seek(from);
				byte[] buffer = new byte[4096];
				int n;
				while (state == DOWNLOADING && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					addComplete(n);
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = url;
					msg.arg1 = n;
					handler.sendMessage(msg);
				}
				in.close();
				rangeFinished();
			} catch (IOException e) {
				e.printStackTrace();
				state = STOPPED;
				new File(localFile).delete();
				Message msg = Message.obtain();
				msg.what = 2;
				msg.obj = url;
				handler.sendMessage(msg);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
}
