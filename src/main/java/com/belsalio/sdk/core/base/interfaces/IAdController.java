/*
 * Declares the entry point an app uses to drive the ad SDK: registering report and ad-position
 * addresses, fetching ad positions, showing ads in a host ViewGroup, the startup ad, EPG operation
 * handlers and player ads. Player ads take an IAdPlayer and an IAdPlayerUIController in
 * initPlayerAd, are driven per media item through open, and are torn down with releasePlayerAd,
 * which is a separate method from release.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.view.v30.ExitAdView2;

import java.util.List;

public interface IAdController {

    /**
     * Values intended for the playType argument of initPlayerAd.
     */
    public static final int PLAY_TYPE_EPG = 1;
    public static final int PLAY_TYPE_LIVE = 2;
	/**
	 * 获取SDK版本信息
	 */
	public String getAdVersion();


	/**
	 * 显示广告
	 * 
	 * @param adpos
	 *            广告位标识
	 */
	public void showAd(String adpos, Context context, ViewGroup viewGroup, String channelList,
					   String current_content_id, String current_channel_id, String is_paid, ExitAdView2.OnItemClickListener onItemClickListener);

	public boolean register(String defaultreportUrl);

	/**
	 * Overload that also supplies a default ad-position address and a template; both overloads
	 * report their outcome as a boolean.
	 */
	public boolean register(String defaultreportUrl, String defaultAdpostionUrl, String template);

	/**
	 * 获取广告位信息
	 * 
	 * @param adpals
	 *            广告位的ID,多个广告位用","分割-EPG,TVD,apk-star
	 * 
	 */
	public List<AdPos> getAdInfos(String adpals);

	/**
	 * Takes the same comma-separated position ids as the one-argument form, plus the channel,
	 * content and payment context of the current view.
	 */
	public List<AdPos> getAdInfos(String adpals, String channelList,
                                  String currentContentId, String currentChannelId, String isPaid, String extInfo);

	/**
	 * 显示开机广告
	 * 
	 * @param portrait
	 * 			是否向竖屏方向播放
	 */
	public boolean showApkStartAd(ViewGroup viewGroup, IAdStartupListener adStartupListener, boolean portrait);

	/**
	 * 刷新窗口
	 */
	public void updateApkStartAd(Context context);

	public IAdHomeEpgOperationHandler getHomeEpgOperationHandler();

	public IAdEpgOperationHandler getEpgOperationHandler();

	public void release();

	/**
	 * 初始化播放器广告
	 */
	public void initPlayerAd(int playType, Context context, IAdPlayer adPlayer, IAdPlayerUIController adPlayerUIController);

	/**
	 * 释放播放器广告
     */
	public void releasePlayerAd();

	/**
	 * 开始处理广告
	 *
	 * @param mediaInfo
	 *            媒资信息
	 */
    public void open(MediaInfo mediaInfo, Context context, String contentProviderId);

	/**
	 * 获取请求广告的地址
	 */
	public String getPlayerAdUrl(int adPlay, String channelList, String currentContentId, String currentChannelId, String isPaid, boolean isLive);
}
