/*
 * Holds one process-wide xUtils BitmapUtils and uses it to load images from a URL into views, with
 * memory and disk caching. init must run before any displayImage call, since each of those uses
 * the shared utils field directly; init only builds it once. The listener overloads turn
 * BitmapLoadCallBack results into ImageListener calls, and the cache-clearing methods do nothing
 * until init has run.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class ImageManager {

	private static ImageManager instance = new ImageManager();
	private BitmapUtils utils = null;

	private ImageManager() {

	}

	public static ImageManager GetInstance() {
		return instance;
	}

	/**
	 * Uses the default cache directory; the first init call to run fixes the directory for the
	 * life of the process.
	 */
	public void init(Context context) {
		init(context, "sdcard/mirono/image");
	}

	public void init(Context context, String str) {
		// Later calls, even with a different directory, are ignored once utils exists.
		if (utils == null) {
			utils = new BitmapUtils(context, str, 6291456, 104857600);
			BitmapGlobalConfig config = BitmapGlobalConfig.getInstance(context,
					str);
			// Sets a 6 MB memory cache, a 50 MB disk cache and five loader threads on the shared
			// config for this directory.
			config.setMemoryCacheEnabled(true);
			config.setMemoryCacheSize(6291456);
			config.setDiskCacheEnabled(true);
			config.setThreadPoolSize(5);
			config.setDiskCacheSize(52428800);
			// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the
			// cost of alpha.
			utils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
	}

	public void clearCache() {
		if (utils != null) {
			utils.clearMemoryCache();
			utils.clearDiskCache();
		}
	}

	public void clearMemoryCache() {
		if (utils != null) {
			utils.clearMemoryCache();
		}
	}

	public void displayImage(String url, ImageView imageView,
			final ImageListener listener) {
		// With a null listener nothing is loaded at all; use the two-argument overload for a load
		// without callbacks.
		if (listener != null) {
			utils.display(imageView, url,
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(
								ImageView container,
								String uri,
								Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							listener.onLoadingComplete(uri, container,
									bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							listener.onLoadingFailed(uri, container);
						}
					});
		}
	}
	
	public void displayImage(String url, ImageView imageView,
			final ImageListener listener, Drawable d) {
		if (listener != null) {
			// The same drawable is shown while loading and left in place if the load fails.
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setLoadingDrawable(d); 
			
			config.setLoadFailedDrawable(d);
			utils.display(imageView, url,
					config, 
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(
								ImageView container,
								String uri,
								Bitmap bitmap,
								BitmapDisplayConfig config,
								BitmapLoadFrom from) {
							listener.onLoadingComplete(uri, container,
									bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String uri, Drawable drawable) {
							listener.onLoadingFailed(uri, container);
						}
					});
		}
	}

	public void displayImage(String url, View view,
			final ImageListener listener) {
		if (listener != null) {
			utils.display(view, url, new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					listener.onLoadingComplete(uri, container, bitmap);
				}

				@Override
				public void onLoadFailed(View container, String uri,
						Drawable drawable) {
					listener.onLoadingFailed(uri, container);
				}
			});
		}
	}

	public void displayImage(String url, ImageView imageView) {
		utils.display(imageView, url);
	}

	public void displayImage(String url, View view) {
		utils.display(view, url);
	}

	/**
	 * The manager only ever calls onLoadingComplete and onLoadingFailed.
	 */
	public static interface ImageListener {
		public void onLoadingStarted(String uri, View view);

		public void onLoadingComplete(String uri, View view, Bitmap loadedImage);

		public void onLoadingFailed(String uri, View view);
	}
}
