// Stand-in for Universal-Image-Loader's ImageLoader under the half-obfuscated name com.e.a.b.ImageLoader: hands on
// to the served com.nostra13.universalimageloader.core.ImageLoader singleton. The obfuscated com.e.a.b.d_2 is one.
package com.e.a.b;

import android.widget.ImageView;

public class ImageLoader {

	private static ImageLoader instance;

	protected ImageLoader() {
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options.options);
	}

	public void cancelDisplayTask(ImageView imageView) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
	}
}
