/*
 * Produces MD5 digests as lowercase hex: strings through MD5Lower, and streams computed here.
 */
package com.ralretec.microcampus.image;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.ralretec.microcampus.common.MD5Lower;

/**
 * MD5 摘要（签名、文件摘要），小写十六进制
 */
public class MD5Utils {

	public static String getMD5(String s) {
		return MD5Lower.getMD5(s);
	}

	/** 读完输入流并返回其摘要 */
	public static String getMD5(InputStream in) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buf = new byte[4096];
			int len;
			// Reads to the end of the stream in 4096-byte chunks. The stream is left open, so the
			// caller must close it.
			while ((len = in.read(buf)) != -1) {
				md.update(buf, 0, len);
			}
			byte[] digest = md.digest();
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives two hex digits, high nibble first. Masking with 0xf drops the
				// sign, so byte 0xAB becomes "ab".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
