// Stand-in for Universal-Image-Loader's DisplayImageOptions under its obfuscated name com.e.a.b.c_2 (nested a_2 =
// DisplayImageOptions.Builder): a com.e.a.b.DisplayImageOptions, holding the served options it stands for.
package com.e.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class c_2 extends DisplayImageOptions {

	public c_2(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		super(options);
	}

	public static class a_2 {

		private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
				new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

		/** showStubImage (the image on loading) */
		public a_2 a(int imageRes) {
			builder.showStubImage(imageRes);
			return this;
		}

		/** showImageForEmptyUri */
		public a_2 b(int imageRes) {
			builder.showImageForEmptyUri(imageRes);
			return this;
		}

		/** showImageOnFail */
		public a_2 c(int imageRes) {
			builder.showImageOnFail(imageRes);
			return this;
		}

		/** cacheInMemory */
		public a_2 a(boolean cacheInMemory) {
			builder.cacheInMemory(cacheInMemory);
			return this;
		}

		/** cacheOnDisc */
		public a_2 b(boolean cacheOnDisc) {
			builder.cacheOnDisc(cacheOnDisc);
			return this;
		}

		/** considerExifParams: UIL 1.8.6 has no such option, so the value changes nothing. */
		public a_2 c(boolean considerExifParams) {
			return this;
		}

		/** bitmapConfig */
		public a_2 a(Bitmap.Config bitmapConfig) {
			builder.bitmapConfig(bitmapConfig);
			return this;
		}

		/** decodingOptions */
		public a_2 a(BitmapFactory.Options decodingOptions) {
			builder.decodingOptions(decodingOptions);
			return this;
		}

		/** displayer */
		public a_2 a(com.e.a.b.c.b_2 displayer) {
			builder.displayer(displayer);
			return this;
		}

		/** build() */
		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}
