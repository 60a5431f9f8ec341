package com.ralretec.microcampus.util;

import com.ralretec.microcampus.common.Base64Coder;

/**
 * 服务器下发的字符串解码
 */
public class StringCipher {

	public static String decode(String s) {
		return Base64Coder.decodeString(s);
	}
}
