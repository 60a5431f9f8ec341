// Stand-in for Sparta XML's com.hp.hpl.sparta.Sparta (the copy bundled in pinyin4j) under its obfuscated name
// com.hp.hpl.sparta.c: a(String) = Sparta.intern(String).
package com.hp.hpl.sparta;

public class c {

	/** intern(s): the one shared instance of an equal string. */
	public static String a(String s) {
		return s == null ? null : s.intern();
	}
}
