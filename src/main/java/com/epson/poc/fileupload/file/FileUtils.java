/*
 * Reads a whole file into memory by copying 8 KB chunks into a growing buffer until read returns
 * -1.
 */
package com.epson.poc.fileupload.file;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers of the print module.
 */
public class FileUtils {

	/** Reads the whole file. */
	public static byte[] readBytes(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closing in finally releases the file even when a read throws.
			in.close();
		}
	}
}
