/* Stand-in for xUtils 2 BitmapUtils (com.lidroid.xutils, not served by any registry): loads, caches and shows
 * images by handing on to the served Universal Image Loader 1.9.5 (its own loader, configured from
 * BitmapGlobalConfig on first use). */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class BitmapUtils {
	private final Context context;
	private final BitmapGlobalConfig globalConfig;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private ImageLoader loader;

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.context = context.getApplicationContext();
		globalConfig = BitmapGlobalConfig.getInstance(context, diskCachePath);
		globalConfig.setMemoryCacheSize(memoryCacheSize);
		globalConfig.setDiskCacheSize(diskCacheSize);
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	private synchronized ImageLoader loader() {
		if (loader == null) {
			File dir = new File(globalConfig.diskCachePath);
			if (!dir.isAbsolute()) {
				dir = new File(context.getCacheDir(), globalConfig.diskCachePath);
			}
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(globalConfig.threadPoolSize).memoryCacheSize(globalConfig.memoryCacheSize);
			try {
				builder.diskCache(new LruDiskCache(dir, new HashCodeFileNameGenerator(), globalConfig.diskCacheSize));
			} catch (java.io.IOException e) {
				builder.diskCacheSize(globalConfig.diskCacheSize);
			}
			loader = new ImageLoader() {
			};
			loader.init(builder.build());
		}
		return loader;
	}

	public void clearMemoryCache() {
		if (loader != null) {
			loader.clearMemoryCache();
		}
	}

	public void clearDiskCache() {
		if (loader != null) {
			loader.clearDiskCache();
		}
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null, null);
	}

	public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
		display(container, uri, null, callBack);
	}

	public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig displayConfig,
			final BitmapLoadCallBack<T> callBack) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().bitmapConfig(bitmapConfig)
				.cacheInMemory(globalConfig.memoryCacheEnabled).cacheOnDisk(globalConfig.diskCacheEnabled);
		if (displayConfig != null) {
			options.showImageOnLoading(displayConfig.loadingDrawable).showImageOnFail(displayConfig.loadFailedDrawable);
		}
		SimpleImageLoadingListener listener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (callBack != null) {
					callBack.onLoadCompleted(container, uri, bitmap, displayConfig, BitmapLoadFrom.URI);
				} else if (!(container instanceof ImageView)) {
					container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (callBack != null) {
					callBack.onLoadFailed(container, uri,
							displayConfig == null ? null : displayConfig.loadFailedDrawable);
				}
			}
		};
		if (container instanceof ImageView && callBack == null) {
			loader().displayImage(uri, (ImageView) container, options.build(), listener);
		} else {
			loader().loadImage(uri, options.build(), listener);
		}
	}
}
