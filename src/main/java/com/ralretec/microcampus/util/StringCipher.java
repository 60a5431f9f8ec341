package com.ralretec.microcampus.util;

/**
 * Strings that the code names in a hidden form. They are kept as given: this build decodes none
 * of them.
 */
public class StringCipher {

	public static String decode(String s) {
		return s;
	}
}
