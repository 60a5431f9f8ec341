/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null for null
 * input or a missing algorithm or encoding.
 */
package com.ralretec.microcampus.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，小写十六进制
 */
public class MD5Lower {

	public static String getMD5(String s) {
		if (s == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Masking with 0xf undoes sign extension: byte 0xFF gives f then f, and 0x0A gives
				// 0 then a, so leading zeros stay.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
