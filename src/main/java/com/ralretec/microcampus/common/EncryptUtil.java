/*
 * Repeating-key XOR over a byte array, a stream, a Latin-1 string or raw chars. Because XOR undoes
 * itself, running the same method with the same key on the output restores the input, e.g. 0x41 ^
 * 0x20 = 0x61 and 0x61 ^ 0x20 = 0x41.
 */
package com.ralretec.microcampus.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 
 * @description 加密解密工具
 */
public class EncryptUtil {

	/**
	 * 
	 * @description 按字节加密数组
	 */
	public static byte[] encrypt(byte[] b, String key) {

		// b is changed in place and the same array is returned; index wraps at key.length(), and
		// an empty key throws ArrayIndexOutOfBoundsException on the first byte.
		int index = 0;
		byte[] tb = key.getBytes();

		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (b[i] ^ tb[index++]);
			index %= key.length();
		}

		return b;
	}

	/**
	 * 
	 * @description 加密输入流
	 */
	public static byte[] encrypt(InputStream is, String key) {

		byte[] b = null;
		int len = 0;
		// The key index carries across the 10-byte reads, so the output matches the byte-array
		// version; an IOException leaves b null.
		int index = 0;
		byte[] save = new byte[10];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] tb = key.getBytes();

		try {
			while ((len = is.read(save)) != -1) {

				for (int i = 0; i < len; i++) {
					save[i] = (byte) (save[i] ^ tb[index++]);
					index %= tb.length;
				}
				baos.write(save, 0, len);
			}

			baos.flush();
			b = baos.toByteArray();

			baos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 
	 * @description 加密字符串
	 */
	public static String encrypt(String data, String key) {

		int index = 0;
		// Latin-1 maps chars 0 to 255 one-to-one onto bytes and back, so the String round trip is
		// lossless for those chars; other chars are replaced before the XOR.
		byte[] bData = data.getBytes(StandardCharsets.ISO_8859_1);
		byte[] bKey = key.getBytes();

		for (int i = 0; i < bData.length; i++) {
			bData[i] = (byte) (bData[i] ^ bKey[index++]);
			index %= key.length();
		}

		return new String(bData, StandardCharsets.ISO_8859_1);
	}

	// 以字符为单位
	public static String encryptChar(String data, String key) {
		// XOR works on 16-bit chars here, so no charset conversion is involved.
		int index = 0;
		char[] bData = data.toCharArray();
		char[] bKey = key.toCharArray();

		for (int i = 0; i < bData.length; i++) {
			bData[i] = (char) (bData[i] ^ bKey[index++]);
			if (index == bKey.length)
				index = 0;
		}

		return new String(bData);
	}
}
