package com.cylalor.tv.common.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** Settings read from a properties file in the assets (empty when the asset is missing). */
public class PropertiesUtil {
	private final Properties properties = new Properties();

	public PropertiesUtil(Context context, String assetName) {
		try {
			InputStream in = context.getAssets().open(assetName);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtil.d("PropertiesUtil--->no " + assetName);
		}
	}

	public String getProperty(String key, String def) {
		return properties.getProperty(key, def);
	}
}
