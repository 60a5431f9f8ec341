/*
 * Stand-in for the Alipay SDK demo's Rsa (obfuscated name com.alipay.c): a(content, privateKey)
 * is sign(content, privateKey), which the app already has as RsaSigner.sign.
 */
package com.alipay;

import com.ralretec.microcampus.ui.yixuncard.util.RsaSigner;

public class c {

	/** The Base64 SHA1withRSA signature of content, null when the key is not a valid one. */
	public static String a(String content, String privateKey) {
		return RsaSigner.sign(content, privateKey);
	}
}
