package com.ralretec.microcampus.ui.yixuncard.util;

public final class Base64Coder
{
	// Mapping table from 6-bit nibbles to Base64 characters.
	private static final char[] _table = new char[64];

	// Mapping table from Base64 characters to 6-bit nibbles.
	private static final byte[] _ua = new byte[128];

	// Populate the fromBase64 ASCII map and the toBase64 ASCII table.
	static
	{
        // Every slot starts as -1 so that any ASCII character not assigned below is rejected by
        // isData.
        for (int i = 0; i < _ua.length; i++)
            _ua[i] = -1;
		for (int i = 'A'; i <= 'Z'; i++)
			_ua[i] = (byte) (i - 'A');
		for (int i = 'a'; i <= 'z'; i++)
			_ua[i] = (byte) (i - 'a' + 26);
		for (int i = '0'; i <= '9'; i++)
			_ua[i] = (byte) (i - '0' + 52);

		_ua['+'] = 62;
		_ua['/'] = 63;

		for (int i = 0; i <= 25; i++)
			_table[i] = (char) ('A' + i);
		for (int i = 0, j = 26; i <= 25; i++, j++)
			_table[j] = (char) ('a' + i);
		for (int i = 0, j = 52; i <= 9; i++, j++)
			_table[j] = (char) ('0' + i);
		_table[62] = '+';
		_table[63] = '/';
	}

	// Return true iff the character is designated as whitespace.
	private static boolean isWhiteSpace(char c)
	{
		return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
	}

	// Return true iff the character is designated as padding.
	private static boolean isPad(char c)
	{
		return (c == '=');
	}

	// Return true iff the character is a Base64 data character.
	private static boolean isData(char c)
	{
		// The c < 128 test comes first so that non-ASCII characters are rejected before they can
		// index past the end of _ua.
		return (c < 128 && _ua[c] != -1);
	}

	/**
	 * Translates the specified byte array into Base64 string.
	 * 
	 * @param buf
	 *            the byte array
	 * @return the translated Base64 string, or <code>null</code> if buf is <code>null</code>
	 */
	public static String encode(byte[] buf)
	{
		if (buf == null)
			return null;
		int bits = buf.length * 8;
		if (bits == 0)
			return "";
		int rest = bits % 24;
		int groups = bits / 24;
		// Every started 24-bit group becomes 4 characters. For example, 4 bytes give 32 bits,
		// which is one full group plus rest 8, so 8 characters.
		char[] ar = new char[(rest != 0 ? groups + 1 : groups) * 4];
		int a = 0;
		int i = 0;
		for (int g = 0; g < groups; g++)
		{
			byte b0 = buf[i++];
			byte b1 = buf[i++];
			byte b2 = buf[i++];

			byte low1 = (byte) (b1 & 0x0f);
			byte low0 = (byte) (b0 & 0x03);
			// Shift without sign extension.
			byte high0 = (b0 & 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
			// The XOR clears the bits copied in by the signed shift. For example, 0xF0 >> 4 gives
			// 0xFF, and 0xFF ^ 0xF0 gives 0x0F.
			byte high1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xf0);
			byte high2 = (b2 & 0x80) == 0 ? (byte) (b2 >> 6) : (byte) ((b2 >> 6) ^ 0xfc);

			ar[a++] = _table[high0];
			ar[a++] = _table[high1 | (low0 << 4)];
			ar[a++] = _table[high2 | (low1 << 2)];
			ar[a++] = _table[b2 & 0x3F];
		}
		// One trailing byte gives two characters and two pads. Two trailing bytes give three
		// characters and one pad.
		if (rest == 8)
		{
			byte b0 = buf[i];
			byte low0 = (byte) (b0 & 0x03);
			byte high0 = (b0 & 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
			ar[a++] = _table[high0];
			ar[a++] = _table[low0 << 4];
			ar[a++] = '=';
			ar[a++] = '=';
		}
		else if (rest == 16)
		{
			byte b0 = buf[i];
			byte b1 = buf[i + 1];
			byte low1 = (byte) (b1 & 0x0f);
			byte low0 = (byte) (b0 & 0x03);
			byte high0 = (b0 & 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0 >> 2) ^ 0xc0);
			byte high1 = (b1 & 0x80) == 0 ? (byte) (b1 >> 4) : (byte) ((b1 >> 4) ^ 0xf0);
			ar[a++] = _table[high0];
			ar[a++] = _table[high1 | (low0 << 4)];
			ar[a++] = _table[low1 << 2];
			ar[a++] = '=';
		}
		return new String(ar);
	}

	/**
	 * Translates the specified Base64 string into a byte array. Whitespace is ignored.
	 * 
	 * @param s
	 *            the Base64 string
	 * @return the byte array, or <code>null</code> if s is <code>null</code> or malformed
	 */
	public static byte[] decode(String s)
	{
		if (s == null)
			return null;
		// toCharArray returns a new array, so compacting it below leaves s untouched.
		char[] data = s.toCharArray();
		int len = removeWhiteSpace(data);
		// The length is counted after whitespace is dropped and includes the padding characters.
		if (len % 4 != 0)
			return null;
		int quads = len / 4;
		if (quads == 0)
			return new byte[0];
		byte[] decoded = new byte[quads * 3];
		int si = 0;
		int di = 0;
		int q;
		// Every quad except the last must be pure data, because padding is only accepted in the
		// final quad.
		for (q = 0; q < quads - 1; q++)
		{
			char c0 = data[si++];
			if (!isData(c0))
				return null;
			char c1 = data[si++];
			if (!isData(c1))
				return null;
			char c2 = data[si++];
			if (!isData(c2))
				return null;
			char c3 = data[si++];
			if (!isData(c3))
				return null;
			byte v0 = _ua[c0];
			byte v1 = _ua[c1];
			byte v2 = _ua[c2];
			byte v3 = _ua[c3];
			decoded[di++] = (byte) ((v0 << 2) | (v1 >> 4));
			decoded[di++] = (byte) (((v1 & 0xf) << 4) | ((v2 >> 2) & 0xf));
			decoded[di++] = (byte) ((v2 << 6) | v3);
		}

		// The last quantum may carry padding.
		char c0 = data[si++];
		if (!isData(c0))
			return null;
		char c1 = data[si++];
		if (!isData(c1))
			return null;
		byte v0 = _ua[c0];
		byte v1 = _ua[c1];
		char c2 = data[si++];
		char c3 = data[si++];
		if (isData(c2) && isData(c3))
		{
			byte v2 = _ua[c2];
			byte v3 = _ua[c3];
			decoded[di++] = (byte) ((v0 << 2) | (v1 >> 4));
			decoded[di++] = (byte) (((v1 & 0xf) << 4) | ((v2 >> 2) & 0xf));
			decoded[di++] = (byte) ((v2 << 6) | v3);
			return decoded;
		}
		if (isPad(c2) && isPad(c3))
		{
			// With "==", the low 4 bits of v1 are unused and must be zero, or the input is
			// rejected.
			if ((v1 & 0xf) != 0)
				return null;
			// Here di equals q * 3, so the result keeps the full quads plus one byte.
			byte[] result = new byte[q * 3 + 1];
			System.arraycopy(decoded, 0, result, 0, q * 3);
			result[di] = (byte) ((v0 << 2) | (v1 >> 4));
			return result;
		}
		if (isData(c2) && isPad(c3))
		{
			byte v2 = _ua[c2];
			// With one "=", the low 2 bits of v2 are unused and must be zero.
			if ((v2 & 3) != 0)
				return null;
			byte[] result = new byte[q * 3 + 2];
			System.arraycopy(decoded, 0, result, 0, q * 3);
			result[di] = (byte) ((v0 << 2) | (v1 >> 4));
			result[di + 1] = (byte) (((v1 & 0xf) << 4) | ((v2 >> 2) & 0xf));
			return result;
		}
		// Any other ending is rejected, such as a pad followed by a data character.
		return null;
	}

	// Compacts the array in place, dropping whitespace, and returns the new length.
	private static int removeWhiteSpace(char[] data)
	{
		int len = 0;
		if (data != null)
		{
			for (int i = 0; i < data.length; i++)
			{
				if (!isWhiteSpace(data[i]))
				{
					// len never exceeds i, so each character is read before its slot can be
					// overwritten.
					data[len++] = data[i];
				}
			}
		}
		return len;
	}
}
