// Stand-in for Universal-Image-Loader's ImageLoader under its obfuscated name com.e.a.b.d_2: a com.e.a.b.ImageLoader,
// handing on to the served com.nostra13.universalimageloader.core.ImageLoader singleton, so the loader initialised
// here is the one the rest of the app uses under the real name.
package com.e.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class d_2 extends ImageLoader {

	private static d_2 instance;

	protected d_2() {
	}

	public static synchronized d_2 getInstance() {
		if (instance == null) {
			instance = new d_2();
		}
		return instance;
	}

	/** init(configuration) */
	public void a(e_2 configuration) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(configuration.configuration);
	}

	public boolean isInited() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited();
	}

	/** destroy() */
	public void c() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
	}

	/** displayImage(uri, imageView, options) */
	public void a(String uri, ImageView imageView, c_2 options) {
		displayImage(uri, imageView, options);
	}

	/** displayImage(uri, imageView, options, listener) */
	public void a(String uri, ImageView imageView, c_2 options, final com.e.a.b.a.c_2 listener) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options.options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.a(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.a(imageUri, view, new com.e.a.b.a.a_2(failReason));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.a(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.b(imageUri, view);
			}
		});
	}
}
