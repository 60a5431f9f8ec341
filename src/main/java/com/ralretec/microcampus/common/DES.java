package com.ralretec.microcampus.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 服务器下发的卡密为 DES/CBC/PKCS5Padding 加密后再 Base64 的字符串，IV 取密钥前 8 字节
 */
public class DES {

	public static String decryptDES(String encrypted, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		byte[] iv = new byte[8];
		// Copies at most 8 bytes. DESKeySpec below reads the key's first 8 bytes and throws
		// InvalidKeyException if there are fewer.
		System.arraycopy(keyBytes, 0, iv, 0, Math.min(8, keyBytes.length));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(iv));
		byte[] data = android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT);
		// doFinal removes the PKCS5 padding; any decoding or decryption failure propagates to the
		// caller.
		return new String(cipher.doFinal(data), "UTF-8");
	}
}
