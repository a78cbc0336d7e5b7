package com.hg.video;

import com.db.android.api.AdSystem;
import com.hg.library.config.ImageLoaderConfig;
import com.hg.library.graph.Fonts;
import com.hg.library.utils.SystemDevState;
import com.mirono.tvutils.BaseApplication;
import com.vo.sdk.VPlay;

/** The app: sets up the SDKs and helpers the screens use. */
public class HiApplication extends BaseApplication {

	public static HiApplication hiApplication;

	public static HiApplication GetInstance() {
		return hiApplication;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		hiApplication = this;
		VPlay.GetInstance().initApp(this);
		ImageLoaderConfig.build(this);
		Fonts.init(this);
		SystemDevState.build(this);
		AdSystem.getInstance(this).init("hgvideo", "hg-euthenia-secret");
	}
}
