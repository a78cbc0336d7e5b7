/*
 * Default IOem implementation that concrete OEM classes extend. initApp starts the reporting, ad,
 * local-storage and level singletons. User, entry URL and URL list are read from the AuthManager
 * singleton. Ad calls forward to VAdSDK, and version checks and downloads forward to the Upgrade
 * singleton. Content, playback and account methods return null, and resetUser returns false, until
 * a subclass overrides them.
 */
package com.vo.sdk.base;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.Config;
import com.vo.sdk.interfaces.IOem;
import com.vo.sdk.upgrade.Upgrade;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.account.RechargeListInfo;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.statistics.report.ReportManager;

import java.util.List;

public abstract class BaseOem implements IOem {

    @Override
    public void initApp(Context context) {
        LogUtil.d("StandardAd--->initApp");
        // 初始化上报
        ReportManager.getInstance().init(context);
        // 初始化广告
        VAdSDK.getInstance().init(context);
        // 初始化本地
        LocalManager.GetInstance().init(context);
        // 初始化层控
        initLevel();
    }

    /**
     * The listener answers level queries with fixed values: 3D is always reported as supported,
     * and the interface version comes from Config.
     */
    protected void initLevel() {
        LevelManager.GetInstance().setLevelManagerListener(new LevelManager.LevelManagerListener() {

            @Override
            public boolean getSupport3D() {
                return true;
            }

            @Override
            public LevelManager.Level getLevel() {
                // Every call overwrites the current level with LEVEL_NORMAL before reading it
                // back.
                LevelManager.GetInstance().setCurrentLevel(LevelManager.Level.LEVEL_NORMAL);
                return LevelManager.GetInstance().getCurrentLevel();

            }

            @Override
            public String getInterfaceVersionCode() {
                return Config.GetInstance().getINTERFACE_VERSION();

            }
        });
    }

    protected static final int INIT_SDK_SYNC = 1;
    protected static final int INIT_SDK_ASYNC = 2;

    @Override
    public IAuth getAuth() {
        // A new ConfigAuth is built on every call; StandardAd passes one to AuthManager.init.
        return new ConfigAuth();
    }

    @Override
    public IProxy getProxy() {
        // A new ConfigProxy is built on every call.
        return new ConfigProxy();
    }

    @Override
    public User getUser() {
        // This getter and the two below read state from the AuthManager singleton that StandardAd
        // authenticates through.
        return AuthManager.GetInstance().getUser();
    }

    @Override
    public String getEntryUrl() {
        return AuthManager.GetInstance().getPortalUrl();
    }

    @Override
    public UrlList getUrlList() {
        return AuthManager.GetInstance().getUrlList();
    }

    /** ## ad ---s --------对应vad sdk中的接口功能 --------- */
    @Override
    public boolean showApkStartAd(ViewGroup parent, IAdStartupListener listener) {
        LogUtil.d("BaseOem--->showApkStartAd");
        // Forwards both arguments and passes back VAdSDK's boolean unchanged.
        return VAdSDK.getInstance().showApkStartAd(parent, listener);
    }

    @Override
    public AdPos getAdInfo(AdType type) {

        // posId stays empty unless the type maps to a known ad slot. A null type throws
        // NullPointerException at the switch.
        String posId = "";
        switch (type) {
        case APK_STARTUP:
            posId = VAdType.AD_APK_STARTUP;
            break;

        default:
            break;
        }

        // The four trailing empty strings are passed as-is; only the position id varies.
        List<AdPos> adInfo = VAdSDK.getInstance().getAdInfos(posId, "", "", "", "");
        // Gives the first AdPos, or null when the SDK returns null or an empty list.
        return ((adInfo != null && adInfo.size() > 0) ? adInfo.get(0) : null);

    }

    /** ## ad ---e ------------------- */

    @Override
    public TodayProgramInfo getTodayProgramInfo() {
        // No program guide data at this level.
        return null;
    }

    @Override
    public ChannelProgramInfo getChannelProgramInfo(String channelId) {
        return null;
    }

    @Override
    public void checkVersion(Context context, String versionCode, String appid,
            AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack callBack) {

        // Delegates the whole version check, including the callback, to the Upgrade singleton.
        Upgrade.GetInstance().checkVersion(context, versionCode, appid, callBack);

    }

    @Override
    public void startDownload(String filePath, String fileName, UpdateInfo updateInfo, FileDownLoaderListener l) {

        // Delegates downloading to Upgrade; progress reaches the caller through the listener l.
        Upgrade.GetInstance().startDownload(filePath, fileName, updateInfo, l);

    }

    /*****
     * 以下接口交由子类实现
     */
    @Override
    public List<Film> getRecommendMovies() {
        return null;
    }

    @Override
    public List<FilmClass> getMainNavigation() {
        return null;
    }

    @Override
    public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
        return null;
    }

    @Override
    public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass, int pageNo, int pageSize) {
        return null;
    }

    @Override
    public Detail getDetail(Film film) {
        return null;
    }

    @Override
    public Detail getDetail(String detailUrl) {
        return null;
    }

    @Override
    public Content getContent(Detail detail, String sid) {
        return null;
    }

    @Override
    public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {
        return null;
    }


    @Override
    public String getPlayUrl(String mid, String sid, String fid, String pid, String playtype, String downUrl) {
        return null;
    }

    @Override
    public String getPlayUrl(String mid, String sid) {
        return null;
    }

    @Override
    public GetOrderResult createFilmOrderNo(String price, String mid, String sid, String fid, String title, String pid, String ptype) {
        return null;
    }

    @Override
    public GetOrderResult createPorductOrderNo(String price, String pid, String ptype, String pname) {
        return null;
    }

    /**
     * Order info is not available here; subclasses supply it.
     */
    @Override
    public UserOrderInfo getUserOrderInfo() {
        return null;
    }

    @Override
    public ConsumeListInfo getConsumeListInfo() {
        return null;
    }

    @Override
    public RechargeResult recharge(String cardNo) {
        return null;
    }

    @Override
    public RechargeListInfo getRechargeListInfo() {
        return null;
    }

    @Override
    public boolean resetUser() {
        // The default reports that no reset happened.
        return false;
    }

    @Override
    public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid, String pid, String playtype, String downUrl, String mtype, String appid) {
        return null;
    }

    @Override
    public void reportAdInfo(String reportvalue, int uv, String type, String reportUrl, String posid) {

        LogUtil.d("BaseOem--->reportAdInfo--->reportvalue--->" + reportvalue);
        LogUtil.d("BaseOem--->reportAdInfo--->uv--->" + uv);
        LogUtil.d("BaseOem--->reportAdInfo--->type--->" + type);
        LogUtil.d("BaseOem--->reportAdInfo--->reportUrl--->" + reportUrl);
        LogUtil.d("BaseOem--->reportAdInfo--->posid--->" + posid);

        // Sends the values unchanged to the ad SDK's v30 ReportManager. This is not the statistics
        // ReportManager that initApp initializes.
        com.belsalio.sdk.core.report.v30.ReportManager.getInstance().report(reportvalue, uv, type, reportUrl, posid);

    }

    @Override
    public FilmAndPageInfo search(String keyword, int pageNo, int pageSize, SearchManager.SearchType searchType) {
        return null;
    }

    @Override
    public List<Film> getRelatedMovies(String mid, int pageSize) {
        return null;
    }

    @Override
    public OrderListInfo getUserOrderList() {
        return null;
    }

    @Override
    public ProductListInfo getUserProductList() {
        return null;
    }

    @Override
    public String getProductQRImageUrl(String price, String title, String pid, String ptype) {
        return null;
    }

    @Override
    public OrderResult order(Product product) {
        return null;
    }

    @Override
    public String getRechargeQRImageUrl(String price) {
        return null;
    }

    @Override
    public List<String> getFilmListPrice(List<String> midList, List<String> mtypeList) {
        return null;
    }

    @Override
    public Detail getDetailFromMid(String mid) {
        return null;
    }

    /**
     * Takes this package's MovieType and Resolution, whose toString gives their string codes.
     */
    @Override
    public List<String> getEpgPlayAdList(MovieType mtype, Resolution resolution) {
        return null;
    }

    @Override
    public String getLivePlayUrl(String channelCode, String channelName) {
        // Live play URLs default to null, like the other content methods.
        return null;
    }




}
