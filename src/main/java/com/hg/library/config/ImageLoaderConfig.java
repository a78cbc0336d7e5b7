/*
 * Configures Universal Image Loader once and builds display options for each call. build
 * initializes the ImageLoader singleton with memory and disk caches and default options, so it
 * must run before any ImageLoader call. The showDisplay methods return options with the same
 * RGB_565, 500 ms delay and EXIF settings, plus placeholder images and, in one case, a custom
 * displayer.
 */
package com.hg.library.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * ImageLoader的配置,请在应用的Application中初始化
 */
public class ImageLoaderConfig {

	/**
	 * 只需要调用一次build方法就好
	 * @param context
	 */
	public static void build(Context context) {
		// Both memory-cache settings below use 50 * 1024 * 1024 = 52,428,800 bytes. The disk cache
		// keeps at most 500 files, each named by an MD5 hash of its URI.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		//设置内存缓存为50M
		config.memoryCacheSize(50 * 1024 * 1024);
		//设置磁盘缓存数量
		config.diskCacheFileCount(500);
		// 在app运行期间, 图片保持缓存吧，使用 LruMemoryCache 是比较好的 它可以让内存最多的使用
		config.memoryCache(new LruMemoryCache(50 * 1024 * 1024));
		//设置文件名
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());

		// These defaults apply to display calls that pass no options. Only they enable disk
		// caching; the factory methods below cache in memory only.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. A 1920x1080 image takes about
		// 4 MB instead of 8 MB, but it has no alpha channel.
		options.bitmapConfig(Bitmap.Config.RGB_565);
		options.delayBeforeLoading(500);
		options.resetViewBeforeLoading(false);
		config.defaultDisplayImageOptions(options.build());
		//ImageLoadar单例
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * One drawable resource serves as both the loading placeholder and the failure image.
	 */
	public static DisplayImageOptions showDisplayImage(int showImageDefault) {
		return showDisplayImage(showImageDefault, showImageDefault);
	}

	public static DisplayImageOptions showDisplayImage(int showImageOnLoading, int showImageOnFail) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.cacheInMemory(true).considerExifParams(true);
		options.bitmapConfig(Bitmap.Config.RGB_565);
		options.delayBeforeLoading(500);
		options.resetViewBeforeLoading(false);
		options.showImageOnLoading(showImageOnLoading);
		options.showImageOnFail(showImageOnFail);
		return options.build();
	}

	/**
	 * Adds a custom BitmapDisplayer, for example a fade-in. The same resource is shown while
	 * loading and on failure.
	 */
	public static DisplayImageOptions showDisplayAnim(int showImageOnLoading, BitmapDisplayer bitmapDisplayer) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		options.cacheInMemory(true).considerExifParams(true);
		options.bitmapConfig(Bitmap.Config.RGB_565);
		options.delayBeforeLoading(500);
		options.resetViewBeforeLoading(false);
		options.showImageOnLoading(showImageOnLoading);
		options.showImageOnFail(showImageOnLoading);
		options.displayer(bitmapDisplayer);
		return options.build();
	}

}
