// Stand-in for xUtils 2.x's com.lidroid.xutils.bitmap.PauseOnScrollListener: pauses image loading while a list
// scrolls (and/or flings), by handing on to the served Universal-Image-Loader's PauseOnScrollListener, the loader
// BitmapUtils uses.
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PauseOnScrollListener extends com.nostra13.universalimageloader.core.assist.PauseOnScrollListener {

	public PauseOnScrollListener(BitmapUtils bitmapUtils, boolean pauseOnScroll, boolean pauseOnFling) {
		super(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
	}
}
