/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the cache settings of one cache folder,
 * applied to the served Universal Image Loader that BitmapUtils hands on to. */
package com.lidroid.xutils.bitmap;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BitmapGlobalConfig {
	private static final Map<String, BitmapGlobalConfig> CONFIGS = new HashMap<String, BitmapGlobalConfig>();
	public final String diskCachePath;
	public boolean memoryCacheEnabled = true;
	public int memoryCacheSize = 4 * 1024 * 1024;
	public boolean diskCacheEnabled = true;
	public int diskCacheSize = 50 * 1024 * 1024;
	public int threadPoolSize = 5;

	private BitmapGlobalConfig(String diskCachePath) {
		this.diskCachePath = diskCachePath;
	}

	public static synchronized BitmapGlobalConfig getInstance(Context context, String diskCachePath) {
		BitmapGlobalConfig config = CONFIGS.get(diskCachePath);
		if (config == null) {
			config = new BitmapGlobalConfig(diskCachePath);
			CONFIGS.put(diskCachePath, config);
		}
		return config;
	}

	public void setMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void setMemoryCacheSize(int size) {
		memoryCacheSize = size;
	}

	public void setDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void setThreadPoolSize(int size) {
		threadPoolSize = size;
	}

	public void setDiskCacheSize(int size) {
		diskCacheSize = size;
	}
}
