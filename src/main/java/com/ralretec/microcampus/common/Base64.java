/*
 * Forwards to Base64Coder.decodeString: null gives null, and input that cannot be decoded comes
 * back unchanged.
 */
package com.ralretec.microcampus.common;

/**
 * 服务器 result 字段的解码
 */
public class Base64 {

	public static String decode(String s) {
		return Base64Coder.decodeString(s);
	}
}
