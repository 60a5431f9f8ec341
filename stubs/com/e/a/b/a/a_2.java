// Stand-in for Universal-Image-Loader's core.assist.FailReason under its obfuscated name com.e.a.b.a.a_2: carries
// the served com.nostra13.universalimageloader FailReason.
package com.e.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 {

	final FailReason reason;

	public a_2(FailReason reason) {
		this.reason = reason;
	}
}
