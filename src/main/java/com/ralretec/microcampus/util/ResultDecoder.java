/*
 * Decodes a Base64 result string to text by passing it to a Base64 helper.
 */
package com.ralretec.microcampus.util;

import com.ralretec.microcampus.common.Base64Coder;

/**
 * 响应中 result 字段的解码
 */
public class ResultDecoder {

	public static String decode(String s) {
		return Base64Coder.decodeString(s);
	}
}
