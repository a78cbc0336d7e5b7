package com.mirono.tvutils;

import android.app.Application;

import cn.sellario.hotcastsdk.network.Md5Hasher;

import com.mirono.epg.corelib.model.transscreen.DBManager;
import com.mirono.epg.corelib.model.xml.XMLHelper;

/** The application of the EPG client: holds the instance and sets up its XML cache and local database. */
public class BaseApplication extends Application {
	private static BaseApplication instance;

	public static BaseApplication GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		XMLHelper.setRootPath(getCacheDir().getAbsolutePath() + "/6ml");
		DBManager.getInstance().init(this);
	}

	/** The token the auth daemon expects with queries on the given port. */
	public String getTokenWithPort(int port) {
		return Md5Hasher.md5Hex(getPackageName() + port);
	}
}
