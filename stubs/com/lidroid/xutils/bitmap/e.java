// Stand-in for xUtils 2.x's com.lidroid.xutils.bitmap.PauseOnScrollListener under its obfuscated name
// com.lidroid.xutils.bitmap.e: pauses image loading while a list scrolls (and/or flings), by handing on to the
// served Universal-Image-Loader's PauseOnScrollListener, the loader BitmapUtils uses.
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class e extends PauseOnScrollListener {

	public e(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}
}
