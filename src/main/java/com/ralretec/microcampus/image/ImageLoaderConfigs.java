/*
 * Sets up the shared Universal Image Loader singleton and builds DisplayImageOptions presets. Both
 * init methods destroy an already initialised loader before calling init, so the new configuration
 * takes effect. The two configurations differ only in whether an unlimited disk cache at a given
 * directory is set. The memory cache size scales with the device's per-app memory class. The
 * option builders each return a new preset; the presets differ in placeholders, disk caching,
 * decoding options and rounded corners.
 */
package com.ralretec.microcampus.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class ImageLoaderConfigs {

    /**
     * Always works on the shared getInstance() loader, not the imageLoader argument. Whenever
     * isInited() is true, destroy() runs before init() receives the disk-cache configuration.
     */
    public static ImageLoader initImageLoaderWithCache(Context context, ImageLoader imageLoader, String diskCacheDir) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy();
        }
        loader.init(buildDiskCacheConfig(context, diskCacheDir));
        return loader;
    }

    /**
     * Like initImageLoaderWithCache but with no disk cache directory set, so the library's default
     * disk cache applies.
     */
    public static void initImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy();
        }
        loader.init(buildDefaultConfig(context));
    }

    private static ImageLoaderConfiguration buildDefaultConfig(Context context) {
        // Three loader threads at thread priority 3, only one decoded size per image kept in
        // memory, MD5-hashed cache file names, and LIFO queueing so the most recently requested
        // images load first.
        return new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(3)
                .memoryCacheSize(getMemoryCacheSize(context))
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
    }

    private static ImageLoaderConfiguration buildDiskCacheConfig(Context context, String diskCacheDir) {
        // Identical to buildDefaultConfig apart from the UnlimitedDiscCache rooted at
        // diskCacheDir, which never evicts files for size.
        return new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).threadPriority(3)
                        .memoryCacheSize(getMemoryCacheSize(context))
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCache(new UnlimitedDiscCache(new File(diskCacheDir)))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
    }
    
    /**
     * One eighth of the memory class, in whole megabytes: a 64 MB class gives 8 MiB, and 24 MB
     * gives 3 MiB after integer division. getMemoryClass is unavailable before Eclair, so a fixed
     * 2 MiB is used there.
     */
    public static int getMemoryCacheSize(Context context) {
        final int memClass;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            memClass = am.getMemoryClass() / 8;
        } else {
            // 2 M
            return 1024 * 1024 * 2;
        }
        return memClass * 1024 * 1024;
    }

    
    public static String headDir  = "head";

    /**
     * 带默认占位图的显示配置
     */
    public static DisplayImageOptions buildDisplayOptions(
            DisplayImageOptions options, int defaultResId) {
        // defaultResId is shown while loading, for an empty URI and on failure; RGB_565 stores two
        // bytes per pixel instead of the four used by ARGB_8888.
        return new DisplayImageOptions.Builder().showStubImage(defaultResId)
                .showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * 带默认占位图并使用单独 BitmapFactory.Options 的显示配置
     */
    public static DisplayImageOptions buildDisplayOptionsNoCache(
            DisplayImageOptions options, int defaultResId) {
    	// A fresh BitmapFactory.Options with default values is handed to the decoder for every
    	// image shown with this preset.
    	BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // Same as buildDisplayOptions except that cacheOnDisc is false.
        return new DisplayImageOptions.Builder().showStubImage(defaultResId)
                .showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).decodingOptions(bitmapFactoryOptions).cacheInMemory(true)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 圆角显示配置
     */
    public static DisplayImageOptions buildRoundedDisplayOptions(
            DisplayImageOptions defaultDisplayOptions, int defaultResId) {
        // RoundedBitmapDisplayer(6) draws the image with corners of radius 6 pixels; placeholders
        // and caching match buildDisplayOptions.
        return new DisplayImageOptions.Builder().showStubImage(defaultResId)
                .showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(6)).build();
    }

    /**
     * 无默认占位图的显示配置
     */
    public static DisplayImageOptions buildDefaultDisplayOptions(
            DisplayImageOptions defaultDisplayOptions) {
        // No placeholder is set for loading, for an empty URI or for failure, unlike the presets
        // that take defaultResId.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * Same as buildDefaultDisplayOptions except that cacheOnDisc is false.
     */
    public static DisplayImageOptions buildDefaultDisplayOptionsNoCache(
            DisplayImageOptions defaultDisplayOptions) {
        // With disk caching off, an image that is not in the memory cache is fetched from its
        // source again.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
