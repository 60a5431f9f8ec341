/*
 * Two keyed string transforms, each passed on to EncryptUtil after the same guard.
 */
package com.ralretec.microcampus.image;

import com.ralretec.microcampus.common.EncryptUtil;

/**
 * 账号资源的对称加密：同一个 key 再做一次即还原
 */
public class CryptoUtils {

	/** 按字符异或，加密与解密相同 */
	public static String crypt(String data, String key) {
		// Null data, a null key or an empty key returns data unchanged, so no transform runs and
		// null stays null.
		if (data == null || key == null || key.length() == 0) {
			return data;
		}
		return EncryptUtil.encryptChar(data, key);
	}

	/** 按字节异或 */
	public static String encrypt(String data, String key) {
		if (data == null || key == null || key.length() == 0) {
			return data;
		}
		return EncryptUtil.encrypt(data, key);
	}
}
