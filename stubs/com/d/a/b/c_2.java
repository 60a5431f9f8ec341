// Stand-in for Universal-Image-Loader's DisplayImageOptions under its second obfuscated name com.d.a.b.c_2: the
// same options as com.e.a.b.c_2, holding the served com.nostra13.universalimageloader DisplayImageOptions.
package com.d.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 extends com.e.a.b.c_2 {

	public c_2(DisplayImageOptions options) {
		super(options);
	}
}
