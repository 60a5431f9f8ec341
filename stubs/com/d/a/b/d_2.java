// Stand-in for Universal-Image-Loader's ImageLoader under its second obfuscated name com.d.a.b.d_2: the same
// loader as com.e.a.b.d_2, which hands on to the served com.nostra13.universalimageloader ImageLoader.
package com.d.a.b;

public class d_2 extends com.e.a.b.d_2 {

	private static d_2 instance;

	public static synchronized d_2 getInstance() {
		if (instance == null) {
			instance = new d_2();
		}
		return instance;
	}
}
