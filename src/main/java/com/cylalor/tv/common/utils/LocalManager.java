package com.cylalor.tv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Small persistent key/value store of the EPG client (SDK version, cache serials, channel resources). */
public class LocalManager {
	private static LocalManager instance = new LocalManager();
	private SharedPreferences prefs;

	private LocalManager() {
	}

	public static LocalManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("mirono_local", Context.MODE_PRIVATE);
	}

	public String getLocal(String key, String def) {
		return prefs.getString(key, def);
	}

	public void saveLocal(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
