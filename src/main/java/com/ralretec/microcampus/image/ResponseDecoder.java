/*
 * Base64 encoding and decoding of strings through Base64Coder. encodeAccount uses its special
 * variant for account values placed in a URL.
 */
package com.ralretec.microcampus.image;

import com.ralretec.microcampus.common.Base64Coder;

/**
 * 响应中 result 字段及请求中账号参数的编码/解码
 */
public class ResponseDecoder {

	public static String decode(String s) {
		return Base64Coder.decodeString(s);
	}

	public static String encode(String s) {
		return Base64Coder.encodeString(s);
	}

	/** 放进URL的账号参数 */
	public static String encodeAccount(String account) {
		return Base64Coder.encodeSpecialString(account);
	}
}
