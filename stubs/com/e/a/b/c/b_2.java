// Stand-in for Universal-Image-Loader's core.display.RoundedBitmapDisplayer under its obfuscated name
// com.e.a.b.c.b_2: the served displayer itself.
package com.e.a.b.c;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class b_2 extends RoundedBitmapDisplayer {

	public b_2(int roundPixels) {
		super(roundPixels);
	}
}
