package com.ralretec.microcampus.ui.common;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * Reads a file block by block for a chunked upload: getContent(start) returns the next block of
 * at most BLOCK_SIZE bytes from that offset.
 */
public class FileAccessI {

	public static final int BLOCK_SIZE = 1024 * 1024;

	private final RandomAccessFile file;

	/**
	 * One block: bytes holds the bytes read, length their count (0 at the end of the file).
	 */
	public static class Detail {
		public byte[] bytes;
		public int length;
	}

	public FileAccessI(String path, long startPos) throws IOException {
		file = new RandomAccessFile(path, "r");
		file.seek(startPos);
	}

	public synchronized Long getFileLength() {
		try {
			return file.length();
		} catch (IOException e) {
			e.printStackTrace();
			return 0L;
		}
	}

	public synchronized Detail getContent(long start) {
		Detail detail = new Detail();
		byte[] buffer = new byte[BLOCK_SIZE];
		try {
			file.seek(start);
			int read = file.read(buffer);
			detail.length = Math.max(read, 0);
		} catch (IOException e) {
			e.printStackTrace();
			detail.length = 0;
		}
		detail.bytes = Arrays.copyOf(buffer, detail.length);
		return detail;
	}
}
