/*
 * Declares every operation a TV video SDK back end offers: app and SDK start-up and release,
 * version check and download, start-up ads, navigation and film catalog queries, detail and
 * play-URL lookups, live program guides, search, orders, recharge and account lists. Query methods
 * return model objects directly, so they block the caller. Only the methods that take a listener
 * or callback (SDK init and release, version check, download and start-up ad) can hand results
 * back later.
 */
package com.vo.sdk.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.IAuth;
import com.cylalor.tv.common.ap.IProxy;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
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

import java.util.List;

public interface IOem {
    /**
     * Live's override initialises the auth and proxy managers here, and its later SDK init starts
     * them, so it is called before initSDKInfo.
     */
    void initApp(Context context);

    /**
     * In Live this runs the same steps as initSDKInfoSync on a new thread, so the outcome is known
     * only through sdkListener.onInitCompleted.
     */
    void initSDKInfo(Context context, VPlay.SDKListener sdkListener, String apkVersion, String sdkVersion);

    /**
     * Blocking form that returns the outcome directly. Live still notifies a non-null sdkListener
     * with the same value.
     */
    boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener, String apkVersion, String sdkVersion);

    void release(VPlay.SDKListener sdkListener);

    UrlList getUrlList();

    User getUser();

    void checkVersion(Context context, String apkVersion, String sdkVersion,
                      AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack upgradeCallBack);

    void startDownload(String strUrl, String downFileName, UpdateInfo updateInfo,
                       FileDownLoaderListener fileDownLoaderListener);

    boolean showApkStartAd(ViewGroup viewGroup, IAdStartupListener listener);

    String getEntryUrl();

    List<FilmClass> getMainNavigation();

    /**
     * nOffset and nCount page through the films of one class. search takes the same pair.
     */
    FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass, int nOffset, int nCount);

    List<FilmClass> getNavigationByFilmClass(FilmClass filmClass);

    List<Film> getRecommendMovies();

    /**
     * Two overloads: this one looks a detail up by a string id, the next by a Film object.
     */
    Detail getDetail(String channelId);

    Detail getDetail(Film movie);

    //获取一个剧集下的大小集
    FilmAndPageInfo getSeriesByDetail(Detail detail,int pageNo,int pageSize);

    /**
     * Third way to reach a Detail, keyed by mid alone.
     */
    Detail getDetailFromMid(String mid);

    PlayInfo getPlayInfo(String vid, String ch, String mid, String movietype);

    /**
     * The two-argument form resolves a file path at a given resolution. The six-argument form
     * below takes source, ch, mid, type, free flag and package names instead.
     */
    String getPlayUrl(String filepath, String resolution);

    /**
     * Returns the play URL and ad info together in one PlayUrlAdInfo. It takes the same ids as the
     * six-argument getPlayUrl plus epgplayads and price.
     */
    PlayUrlAdInfo getPlayUrlAndAd(String sourceID, String ch, String mid, String movieType, String epgplayads,
                                   String freeflag, String price, String packnames);

    String getPlayUrl(String sourceID, String ch, String mid, String movieType, String freeflag, String pakcnames);

    /**
     * Live answers this and getChannelProgramInfo from ProgramManager.
     */
    TodayProgramInfo getTodayProgramInfo();

    ChannelProgramInfo getChannelProgramInfo(String channelid);

    String getLivePlayUrl(String ch, String resolution);

    List<String> getEpgPlayAdList(MovieType movietype, Resolution resolution);

    IProxy getProxy();

    IAuth getAuth();

    AdPos getAdInfo(AdType adType);

    void reportAdInfo(String adid, int bitrate, String playtype, String eventid, String sourceid);

    FilmAndPageInfo search(String key, int nOffset, int nCount, SearchManager.SearchType searchType);

    /**
     * Film orders are keyed by pid, ch and mid plus a product. createPorductOrderNo below builds
     * product orders from user IP, ISPs and product alone.
     */
    GetOrderResult createFilmOrderNo(String pid, String ch, String mid, String productiId, String productName,
                                           String ispList, String userIp);

    /**
     * Both QR getters return an image URL string. One needs only an order number; the other needs
     * the recharge URL, pid, challenge and random values.
     */
    String getRechargeQRImageUrl(String orderNo);

    String getProductQRImageUrl(String rechargeQRUrl, String rechargepid, String rechargeChallenge, String rechargerandom);

    /**
     * Takes parallel lists of films and ISPs and returns prices as strings.
     */
    List<String> getFilmListPrice(List<String> filmlist, List<String> ispList);

    GetOrderResult createPorductOrderNo(String userIp, String isps, String productId, String productName);

    OrderListInfo getUserOrderList();

    ConsumeListInfo getConsumeListInfo();

    ProductListInfo getUserProductList();

    RechargeListInfo getRechargeListInfo();

    UserOrderInfo getUserOrderInfo();

    OrderResult order(Product product);

    RechargeResult recharge(String account);

    boolean resetUser();

    Content getContent(Detail detail, String channelid);

    List<Film> getRelatedMovies(String filmid, int count);

}
