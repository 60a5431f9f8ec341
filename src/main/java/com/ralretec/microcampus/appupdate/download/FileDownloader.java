/*
 * The constructor's probe sets fileSize and acceptRanges, and download uses them to pre-size the
 * target file and split it into contiguous byte blocks, one worker thread each. Each worker writes
 * at its own offset and adds its byte counts to the shared downloadSize through the synchronized
 * append. A worker's IOException goes into the volatile error field, which also stops the other
 * workers' read loops. downloadSize and error are never reset, so a second download call on the
 * same instance starts with the counts and error of the first.
 */
package com.ralretec.microcampus.appupdate.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件到 saveDir，文件名取下载地址最后一段。构造时连接服务器取得文件长度
 * （取不到时 getFileSize 为 0，download 抛出异常）；服务器支持分段时由 threadNum 个线程
 * 各下一段，否则单线程下载。download 阻塞到下载完成，期间把已下载的总字节数报给监听器。
 */
public class FileDownloader {
	/**
	 * 40 seconds, used for both the connect and the read timeout.
	 */
	private static final int TIME_OUT = 40 * 1000;
	private static final int BUFFER_SIZE = 8192;

	private String downloadUrl;
	private File saveFile;
	private int threadNum;
	private int fileSize;
	private boolean acceptRanges;
	private int downloadSize;
	private volatile IOException error;

	public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		// Values below 1 become 1, so the block division in download never divides by zero.
		this.threadNum = threadNum < 1 ? 1 : threadNum;
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		// The file name is the text after the last '/', taken as is.
		saveFile = new File(saveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
		try {
			HttpURLConnection conn = open();
			conn.connect();
			// Only a 200 response sets fileSize. Any other status leaves it at 0, and
			// getContentLength gives -1 when the length is unknown; in both cases download throws.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				fileSize = conn.getContentLength();
				// The download is split across threads only when the server declares byte ranges.
				acceptRanges = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
			}
			conn.disconnect();
		} catch (IOException e) {
			fileSize = 0;
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 下载文件，返回已下载的字节数
	 */
	public int download(final DownloadProgressListener listener) throws Exception {
		if (fileSize <= 0) {
			throw new IOException("unknown file size: " + downloadUrl);
		}
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		// Pre-sizes the file to its full length so each worker can seek to its own offset and
		// write, whatever the others have reached.
		file.setLength(fileSize);
		file.close();

		int threads = acceptRanges ? threadNum : 1;
		// Ceiling division, so the blocks cover every byte. For example, fileSize 10 with 3
		// threads gives a block of 4 and the ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threads - 1) / threads;
		Thread[] workers = new Thread[threads];
		for (int i = 0; i < threads; i++) {
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			// With a single thread no Range header is sent, and the whole body is written from
			// offset 0.
			final boolean ranged = threads > 1;
			workers[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						downloadPart(start, end, ranged, listener);
					} catch (IOException e) {
						// The volatile write makes the other workers' read loops stop at their
						// next check.
						error = e;
					}
				}
			});
			workers[i].start();
		}
		for (Thread worker : workers) {
			// Waits for every worker before checking error, so the file is deleted only when none
			// is still writing.
			worker.join();
		}
		if (error != null) {
			saveFile.delete();
			throw error;
		}
		if (listener != null) {
			listener.onDownloadSuccess();
		}
		// Read after every join, so all the workers' appended counts are visible.
		return downloadSize;
	}

	private void downloadPart(int start, int end, boolean ranged, DownloadProgressListener listener)
			throws IOException {
		HttpURLConnection conn = open();
		if (ranged) {
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		}
		InputStream in;
		try {
			in = conn.getInputStream();
		} catch (IOException e) {
			conn.disconnect();
			throw e;
		}
		RandomAccessFile out = new RandomAccessFile(saveFile, "rw");
		try {
			out.seek(start);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			// error is checked before each read, so one failing worker ends the others early.
			while (error == null && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// The returned running total is the sum over all workers, so the listener sees
				// overall progress rather than the bytes of this part.
				int total = append(len);
				if (listener != null) {
					listener.onDownloadSize(total);
				}
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
	}

	private synchronized int append(int size) {
		downloadSize += size;
		return downloadSize;
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		conn.setConnectTimeout(TIME_OUT);
		conn.setReadTimeout(TIME_OUT);
		// Asks for unencoded bytes so that the content length and byte ranges refer to the file
		// itself rather than to a compressed form.
		conn.setRequestProperty("Accept-Encoding", "identity");
		return conn;
	}
}
