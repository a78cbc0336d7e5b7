/*
 * Authenticates the app and then registers it with the VAdSDK ad service. initApp sets up
 * AuthManager before the base class brings up reporting, ads, local storage and level control.
 * Both init entry points run doInit, one on a new background thread and one on the caller's
 * thread. doInit reports its outcome through the listener and, on the sync path, through its
 * return value. release shuts down ads, reporting and auth on a worker thread, then signals the
 * listener.
 */
package com.vo.sdk.ad;

import android.content.Context;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.statistics.report.ReportManager;

public class StandardAd extends BaseOem {

	@Override
	public void initApp(Context context) {
		LogUtil.d("StandardAd--->initApp");

		// AuthManager is given the ConfigAuth from getAuth before super.initApp runs the base
		// setup.
		AuthManager.GetInstance().init(getAuth(), context, true);
		super.initApp(context);
	}

	@Override
	public void initSDKInfo(final Context context, final VPlay.SDKListener sdkListener, final String apkVersion,
			final String sdkVersion) {
		LogUtil.d("StandardAd--->initSDKInfo");
		// The caller returns at once; doInit's boolean is dropped, so the result reaches the
		// caller only through sdkListener.
		Thread t = new Thread() {
			@Override
			public void run() {
				doInit(context, sdkListener, apkVersion, sdkVersion);
			}
		};
		t.start();

	}

	@Override
	public boolean initSDKInfoSync(final Context context, final VPlay.SDKListener sdkListener, final String apkVersion,
			final String sdkVersion) {
		LogUtil.d("StandardAd--->initSDKInfoSync");
		// Blocks the calling thread until auth and ad registration have finished.
		return doInit(context, sdkListener, apkVersion, sdkVersion);
	}

	/**
	 * Returns true only when both startAuth and register succeed. Without an exception, each path
	 * calls onInitCompleted exactly once if a listener is given.
	 */
	private boolean doInit(Context context, VPlay.SDKListener sdkListener, String apkVersion, String sdkVersion) {

		boolean b_ad = false;

		// SDK 版本变化时清除旧的鉴权信息
		String versionCodeInShare = LocalManager.GetInstance().getLocal("SDK_VERSION", "");
		LogUtil.d("versionCodeInShare--->" + versionCodeInShare + "----SDK_VERSION--->" + sdkVersion);
		// Any stored value that differs from sdkVersion, ignoring case, logs out, deletes the auth
		// files and stores the new version. Auth then starts fresh after an SDK change.
		if (!versionCodeInShare.equalsIgnoreCase(sdkVersion)) {
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			LocalManager.GetInstance().saveLocal("SDK_VERSION", sdkVersion);
		}

		// 鉴权

		boolean b = AuthManager.GetInstance().startAuth();

		// On auth failure, ad registration is skipped and doInit returns false.
		if (!b) {

			if (sdkListener != null) {
				LogUtil.d("StandardAd--->initSDKInfo-->startauth-->return false-->");
				sdkListener.onInitCompleted(false);
			}
		} else {

			AuthManager.GetInstance().getUser();
			// 注册
			VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());
			b_ad = VAdSDK.getInstance().register(Config.GetInstance().getApkid());
			
			if (sdkListener != null) {
				LogUtil.d("StandardAd--->initSDKInfo-->register ad-->return -->" + b_ad);
				// The listener hears the result before the startup ad request below is issued.
				sdkListener.onInitCompleted(b_ad);

			}
			// Startup ad positions are requested only after registration succeeds.
			if (b_ad) {
				// 请求广告位
				VAdSDK.getInstance().updateApkStartAd(context);
			}

		}

		return b_ad;
	}

	@Override
	public void release(final VPlay.SDKListener sdkListener) {

		// Teardown runs in this order: ad SDK, reporting, then auth, and the callback fires last.
		// release itself returns immediately.
		Thread t = new Thread() {
			@Override
			public void run() {
				VAdSDK.getInstance().release();
				ReportManager.getInstance().release();
				AuthManager.GetInstance().exitAuth();
				if (sdkListener != null) {
					sdkListener.onReleaseCompleted();
				}
			}
		};
		t.start();

	}

	/**
	 * Always returns null.
	 */
	@Override
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageNo, int pageSize) {
		return null;
	}
}
