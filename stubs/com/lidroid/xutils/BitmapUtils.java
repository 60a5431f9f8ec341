// Stand-in for xUtils 2.x's com.lidroid.xutils.BitmapUtils: shows images in views by handing on to the served
// Universal-Image-Loader (memory and disc cache, as BitmapUtils has).
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {

	private final Context context;
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(ImageView container, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			// Unlike BitmapUtils, which keeps its own caches, the shared Universal-Image-Loader is
			// given its default configuration here the first time any image is shown.
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(loadingImage)
				.showImageForEmptyUri(loadFailedImage).showImageOnFail(loadFailedImage)
				.bitmapConfig(bitmapConfig).cacheInMemory(true).cacheOnDisc(true).build();
		loader.displayImage(uri, container, options);
	}
}
