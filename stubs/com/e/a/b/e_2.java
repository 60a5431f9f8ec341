// Stand-in for Universal-Image-Loader's ImageLoaderConfiguration under its obfuscated name com.e.a.b.e_2 (nested
// a_2 = ImageLoaderConfiguration.Builder): holds the served com.nostra13.universalimageloader configuration.
package com.e.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class e_2 {

	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	public static class a_2 {

		private final ImageLoaderConfiguration.Builder builder;

		public a_2(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** threadPriority */
		public a_2 a(int threadPriority) {
			builder.threadPriority(threadPriority);
			return this;
		}

		/** threadPoolSize */
		public a_2 b(int threadPoolSize) {
			builder.threadPoolSize(threadPoolSize);
			return this;
		}

		/** memoryCacheSize */
		public a_2 c(int memoryCacheSize) {
			builder.memoryCacheSize(memoryCacheSize);
			return this;
		}

		/** denyCacheImageMultipleSizesInMemory */
		public a_2 a() {
			builder.denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** discCacheFileNameGenerator */
		public a_2 a(com.e.a.a.a.b.c_2 generator) {
			builder.discCacheFileNameGenerator(generator);
			return this;
		}

		/** discCache */
		public a_2 a(com.e.a.a.a.a.c_2 discCache) {
			builder.discCache(discCache);
			return this;
		}

		/** tasksProcessingOrder */
		public a_2 a(com.e.a.b.a.i tasksProcessingType) {
			builder.tasksProcessingOrder(QueueProcessingType.valueOf(tasksProcessingType.name()));
			return this;
		}

		/** build() */
		public e_2 b() {
			return new e_2(builder.build());
		}
	}
}
