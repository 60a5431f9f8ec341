// Stand-in for Universal-Image-Loader's DisplayImageOptions under the half-obfuscated name
// com.e.a.b.DisplayImageOptions: holds the served com.nostra13.universalimageloader DisplayImageOptions (a final
// class) that it stands for. The obfuscated com.e.a.b.c_2 is one.
package com.e.a.b;

public class DisplayImageOptions {

	final com.nostra13.universalimageloader.core.DisplayImageOptions options;

	public DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		this.options = options;
	}
}
