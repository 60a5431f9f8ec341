/*
 * Static helpers between strings and Base64 text built on android.util.Base64. Null input gives
 * null, and when encoding or decoding fails the input is returned unchanged.
 */
package com.ralretec.microcampus.common;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

/**
 * 与服务器交换的字符串（账号、密码、result 字段等）的 Base64 编码/解码，字符集 UTF-8
 */
public class Base64Coder {

	private static final String CHARSET = "UTF-8";

	public static String encodeString(String s) {
		if (s == null) {
			return null;
		}
		try {
			return Base64.encodeToString(s.getBytes(CHARSET), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this fallback is not reached in practice.
			return s;
		}
	}

	/** 用于放进URL参数的编码：URL安全字符集，不换行，不补齐 */
	public static String encodeSpecialString(String s) {
		if (s == null) {
			return null;
		}
		try {
			// Without padding, "ab" encodes to "YWI" instead of "YWI=", and URL_SAFE uses '-' and
			// '_' in place of '+' and '/'.
			return Base64.encodeToString(s.getBytes(CHARSET), Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	public static String decodeString(String s) {
		if (s == null) {
			return null;
		}
		try {
			return new String(Base64.decode(s, Base64.DEFAULT), CHARSET);
		} catch (UnsupportedEncodingException e) {
			return s;
		} catch (IllegalArgumentException e) {
			// Input that is not valid Base64 lands here and is returned as it was given.
			return s;
		}
	}
}
