/*
 * Compresses and decompresses byte arrays in memory with GZIP, returning null for null input or on
 * an IOException.
 */
package com.ralretec.microcampus.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 请求/响应体的 GZIP 压缩与解压
 */
public class ZipUtil {

	public static byte[] gZip(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			// finish writes the GZIP trailer; reading bos before this step would give a truncated
			// stream.
			gzip.finish();
			gzip.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] unGZip(byte[] data) {
		if (data == null) {
			return null;
		}
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			// Reads 1024-byte chunks until read returns -1; input that is not GZIP throws
			// ZipException, an IOException, so the result is null.
			while ((len = gzip.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			gzip.close();
			return bos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
