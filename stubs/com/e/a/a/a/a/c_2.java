// Stand-in for Universal-Image-Loader's cache.disc.impl.UnlimitedDiscCache under its obfuscated name
// com.e.a.a.a.a.c_2: the served disc cache itself.
package com.e.a.a.a.a;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;

public class c_2 extends UnlimitedDiscCache {

	public c_2(File cacheDir) {
		super(cacheDir);
	}
}
