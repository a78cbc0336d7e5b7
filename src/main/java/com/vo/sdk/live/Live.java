/*
 * Live back end. It wires the auth and proxy managers at app start, runs a chain of start-up
 * checks that must all pass before the ad SDK is registered, and tears everything down on a
 * background thread. initApp hands getAuth() and getProxy() to the managers that doInit later
 * starts, so it is expected to run first. initSDKInfo (on a new thread) and initSDKInfoSync share
 * doInit, which notifies a non-null sdkListener once and returns the same value. Program guides
 * come from ProgramManager; series lookup yields null.
 */
package com.vo.sdk.live;

import android.content.Context;
import android.content.Intent;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.VAdSDK;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.vo.sdk.report.ReportManager;
import com.mirono.epg.corelib.model.cache.LocalCacheService;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

public class Live extends BaseOem {
    /**
     * Passed to AuthManager.init as its play URL version argument.
     */
    private static final String PLAY_URL_VERSION = "2.0";

    @Override
    public void initApp(Context context) {
        LogUtil.d("Live--->initApp");
        // Auth, then proxy, then the base class: both managers are initialised before
        // super.initApp runs.
        AuthManager.GetInstance().init(getAuth(), context, true, PLAY_URL_VERSION);
        ProxyManager.GetInstance().init(getProxy(), context);
        super.initApp(context);
    }

    @Override
    public void initSDKInfo(final Context context, final VPlay.SDKListener sdkListener, final String
            apkVersion, final String sdkVersion) {
        LogUtil.d("Live--->initSDKInfo");

        // The thread discards doInit's return value, so callers of this method learn the result
        // only through sdkListener.
        new Thread() {
            public void run() {
                doInit(context,sdkListener,apkVersion,sdkVersion);
            }
        }.start();
    }

    @Override
    public boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener, String apkVersion, String
            sdkVersion) {
        LogUtil.d("Live--->initSDKInfoSync");
        return doInit(context,sdkListener,apkVersion,sdkVersion);
    }

    private boolean doInit(Context context, VPlay.SDKListener sdkListener, String apkVersion, String
            sdkVersion) {
        // Stays false on every early exit, so each failure path returns false. It only becomes
        // true if ad registration succeeds.
        boolean b_ad=false;

        // A stored version that differs from sdkVersion (for example stored 1.0, current 1.1)
        // stops and deletes the auth and proxy caches, then saves the new version so the wipe
        // happens once per change.
        String versionCodeInShare = LocalManager.GetInstance().getLocal( "SDK_VERSION", "");
        LogUtil.d("versionCodeInShare--->" + versionCodeInShare + "----SDK_VERSION--->" +
                sdkVersion);
        if (!versionCodeInShare.equalsIgnoreCase( sdkVersion)) {
            //需要删除auth缓存文件并重启；同时清空代理的缓存文件并重启
            AuthManager.GetInstance().exitAuth();
            AuthManager.GetInstance().deleteAuthFiles();
            ProxyManager.GetInstance().exitProxy();
            ProxyManager.GetInstance().deleteProxyFiles();
            LocalManager.GetInstance().saveLocal( "SDK_VERSION", sdkVersion);
        }

        // Auth must start first; its user and URL list are read below.
        boolean b = AuthManager.GetInstance().startAuth();
        if(!b) {
            if (null != sdkListener) {
                LogUtil.d("Live--->initSDKInfo-->startauth-->return false-->");
                sdkListener.onInitCompleted(false);
            }
            return    b_ad;
        }

        boolean b1 = ProxyManager.GetInstance().startProxy();
        if(!b1) {
            if (null != sdkListener) {
                LogUtil.d("Live--->initSDKInfo-->startProxy-->return false-->");
                sdkListener.onInitCompleted(false);
            }
            return    b_ad;
        }

        User user = AuthManager.GetInstance().getUser();
        if(user==null) {
            if (null != sdkListener) {
                LogUtil.d("Live--->initSDKInfo-->user == null-->return false-->");
                sdkListener.onInitCompleted(false);
            }
            return    b_ad;
        }

        // Only a status of exactly "0" passes. Any other value, including null, fails init.
        if(!"0".equals(user.getStatus())) {
            if(null != sdkListener){
                LogUtil.d("Live--->initSDKInfo-->user.getStatus()-->return false -->status--->"+user.getStatus());
                sdkListener.onInitCompleted(false);
            }
            return    b_ad;
        }

        UrlList urlList = AuthManager.GetInstance().getUrlList();
        if(urlList==null){
            if(null != sdkListener){
                LogUtil.d("Live--->initSDKInfo-->AuthManager.GetInstance().getUrlList()-->null---->return false -->");
                sdkListener.onInitCompleted(false);
            }
            return    b_ad;
        }

        // Accepts a null status, "0" or "1". A null status passes because the null check makes the
        // whole condition false. Any other value, such as "2", fails.
        if((!"0".equals(urlList.getStatus()))&&(urlList.getStatus()!=null) && (!"1".equals(urlList.getStatus()))){
            if(null != sdkListener){
                LogUtil.d("Live--->initSDKInfo-->AuthManager.GetInstance().getUrlList()--->status error-->return false -->status-->"+urlList.getStatus());
                sdkListener.onInitCompleted(false);
            }
            return    b_ad;
        }

        // The ad SDK gets the auth port before it registers.
        VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());
        b_ad = VAdSDK.getInstance().register(Config.GetInstance().getApkid());
        // The listener learns the registration result before the start-ad update, terminal report
        // and cache service start. A false registration still runs the report and starts the
        // service, but skips the start-ad update.
        if(null != sdkListener){
            LogUtil.d("Live--->initSDKInfo-->register ad-->return -->"+b_ad);
            sdkListener.onInitCompleted(b_ad);
        }

        if(b_ad) {
            VAdSDK.getInstance().updateApkStartAd(context);
        }

        ReportManager.GetInstance().reportTerminalInfo(context,apkVersion, sdkVersion);
        context.startService(new Intent(context, LocalCacheService.class));
        return b_ad;
    }

    @Override
    public void release(final VPlay.SDKListener sdkListener) {
        // Shuts down in the reverse of start order: ad SDK, statistics reporting, proxy, then
        // auth. onReleaseCompleted fires only after all four.
        new Thread() {
            @Override
            public void run() {
                VAdSDK.getInstance().release();

                // Fully qualified because the imported ReportManager is this SDK's own class of
                // the same name.
                com.mirono.statistics.report.ReportManager.getInstance().release();

                ProxyManager.GetInstance().exitProxy();
                AuthManager.GetInstance().exitAuth();
                if (sdkListener != null) {
                    sdkListener.onReleaseCompleted();
                }
            }
        }.start();
    }

    @Override
    public TodayProgramInfo getTodayProgramInfo() {
        // Asks for every program type at once.
        return ProgramManager.GetInstance().getTodayProgramInfo(ProgramManager.ProgramType.ALL);
    }

    @Override
    public ChannelProgramInfo getChannelProgramInfo(String channelid) {
        return ProgramManager.GetInstance().getChannelProgramInfo(channelid);
    }

    /**
     * Always returns null, so callers of Live must handle a null result.
     */
    @Override
    public FilmAndPageInfo getSeriesByDetail(Detail detail,int pageNo,int pageSize) {
//get Series 需获取剧集的大小集
        return null;
    }


}
