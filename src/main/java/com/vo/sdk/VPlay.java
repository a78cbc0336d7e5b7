/*
 * Gives the app one process-wide entry point to a video SDK and forwards its calls to an IOem
 * implementation that is picked at runtime. initApp loads Config, asks OemFactory for the OEM type
 * it names, and keeps the result in mOem. Every forwarding method checks mOem first, so before
 * initApp, or when the factory returns nothing, getters return null, boolean calls return false
 * and void calls do nothing. The SDKListener is held here and handed to the OEM only by
 * initSDKInfo, initSDKInfoSync and release. Calls should therefore run as initApp, setSdkListener,
 * one of the init calls, the queries, and finally release.
 */
package com.vo.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
import com.vo.sdk.interfaces.IOem;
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

public class VPlay {

	/**
	 * Handed to the OEM alongside the app's own version string in both init calls, so the OEM
	 * receives the SDK and app versions as two separate values.
	 */
	public static final String SDK_VERSION = "2.0.1";

	/**
	 * Created eagerly when the class loads, and the private constructor blocks any other instance,
	 * so GetInstance never returns null and needs no locking.
	 */
	private static VPlay instance = new VPlay();

	public static VPlay GetInstance() {
		return instance;
	}

	/**
	 * Read at the moment initSDKInfo, initSDKInfoSync or release runs, so whatever listener is set
	 * then is the one passed on. It stays null unless setSdkListener is called first.
	 */
	private SDKListener mSdkListener = null;

	public void setSdkListener(SDKListener listener) {
		this.mSdkListener = listener;
	}

	/**
	 * Stays null until initApp runs, and also after it if OemFactory returns null for the
	 * configured type. Every method below tests this field before forwarding.
	 */
	private IOem mOem = null;

	/**
	 * Kept private so that the eagerly built instance is the only one.
	 */
	private VPlay() {

	}

	/**
	 * 初始化app
	 * 
	 * @param context
	 */
	public void initApp(Context context) {
		LogUtil.d("VPlay" + "--->initApp");

		// Must run before the next line, because the OEM type is read from this same Config
		// singleton once it has been given the context.
		Config.GetInstance().init(context);
		// Each call to initApp replaces the held OEM with whatever the factory returns now, and
		// may set it back to null.
		mOem = OemFactory.getOem(Config.GetInstance().getOemType());
		// The OEM gets its own app-level setup only when the factory produced one; otherwise the
		// method ends quietly.
		if (mOem != null) mOem.initApp(context);
	}

	/**
	 * 初始化SDK信息
	 * 
	 * @param context
	 * @param apkVersionCode
	 */
	public void initSDKInfo(Context context, String apkVersionCode) {
		LogUtil.d("VPlay" + "--->initSDKInfo" + "--->apkVersionCode--->"
				+ apkVersionCode);

		// Returns nothing, so the listener passed here is the only object this facade gives the
		// OEM for reporting how init went. Set the listener first, or null is passed.
		if (mOem != null) mOem.initSDKInfo(context, mSdkListener, apkVersionCode,
				SDK_VERSION);
	}

	/**
	 * 同步初始化SDK信息
	 * 
	 * @param context
	 * @param apkVersionCode
	 * @return
	 */
	public boolean initSDKInfoSync(Context context, String apkVersionCode) {
		LogUtil.d("VPlay" + "--->initSDKInfoSync" + "--->apkVersionCode--->"
				+ apkVersionCode);

		// Returns false both when no OEM is held and when the OEM itself reports false, so a
		// caller cannot tell a missing OEM from a failed init.
		return (mOem != null) ? mOem.initSDKInfoSync(context, mSdkListener, apkVersionCode,
				SDK_VERSION) : false;
	}

	/**
	 * 获取当前用户
	 * 
	 * @return
	 */
	public User getUser() {
		LogUtil.d("VPlay" + "--->getUser" + "--->");
		// Same pattern as the methods that follow: the OEM's answer comes back unchanged, and null
		// means either no OEM or an OEM that returned null.
		if (mOem != null) return mOem.getUser();
		return null;
	}

	/**
	 * 获取入口地址
	 * 
	 * @return
	 */
	public String getEntryUrl() {
		LogUtil.d("VPlay" + "--->getEntryUrl" + "--->");
		if (mOem != null) return mOem.getEntryUrl();
		return null;
	}

	/**
	 * 获取地址列表
	 * 
	 * @return
	 */
	public UrlList getUrlList() {
		LogUtil.d("VPlay" + "--->getUrlList" + "--->");
		if (mOem != null) return mOem.getUrlList();
		return null;
	}

	/**
	 * @Desc 获取今日节目信息
	 * 
	 * @return
	 */
	public TodayProgramInfo getTodayProgramInfo() {
		LogUtil.d("VPlay" + "--->getTodayProgramInfo" + "--->");
		if (mOem != null) return mOem.getTodayProgramInfo();
		return null;
	}

	/**
	 * @Desc 获取直播节目信息
	 * 
	 * @return
	 */
	public ChannelProgramInfo getChannelProgramInfo(String channelId) {
		LogUtil.d("VPlay" + "--->getChannelProgramInfo" + "--->");
		// The channel id reaches the OEM unchecked, so a null or unknown id is handled, or not, by
		// the OEM alone.
		if (mOem != null) return mOem.getChannelProgramInfo(channelId);
		return null;
	}

	/**
	 * 获取推荐影片
	 * 
	 * @return
	 */
	public List<Film> getRecommendMovies() {
		LogUtil.d("VPlay" + "--->getRecommendMovies" + "--->");
		if (mOem != null) return mOem.getRecommendMovies();
		return null;
	}

	/**
	 * 获取主类导航
	 * 
	 * @return
	 */
	public List<FilmClass> getMainNavigation() {
		LogUtil.d("VPlay" + "--->getMainNavigation" + "--->");
		if (mOem != null) return mOem.getMainNavigation();
		return null;
	}

	/**
	 * 根据主类导航，查询其子类列表
	 * 
	 * @param filmClass
	 * @return
	 */
	public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
		LogUtil.d("VPlay" + "--->getNavigationByFilmClass" + "--->");
		if (mOem != null) return mOem.getNavigationByFilmClass(filmClass);
		return null;
	}

	/**
	 * 根据电影信息 获取详情信息
	 * 
	 * @param mov
	 * @return
	 */
	public Detail getDetail(Film mov) {
		// Overloaded with the String version below; Java picks between them by the argument's
		// static type, so passing a null literal will not compile without a cast.
		LogUtil.d("VPlay" + "--->getDetail" + "--->");
		if (mOem != null) return mOem.getDetail(mov);
		return null;
	}

	/**
	 * 根据电影详细地址 获取详情信息
	 * 
	 * @param url
	 * @return
	 */
	public Detail getDetail(String url) {
		LogUtil.d("VPlay" + "--->getDetail" + "--->");
		// The URL form takes the same path as the Film form, only the lookup key differs.
		if (mOem != null) return mOem.getDetail(url);
		return null;
	}

	/**
	 * 根据编码 获取详情信息
	 * 
	 * @param mid
	 * @return
	 */
	public Detail getDetailFromMid(String mid) {
		LogUtil.d("VPlay" + "--->getDetailFromMid" + "--->");
		// Takes the mid string directly, for callers that have an id but no Film object or detail
		// URL.
		if (mOem != null) return mOem.getDetailFromMid(mid);
		return null;
	}

	/**
	 * 根据detail和sid获取分集明细
	 * 
	 * @param detail
	 * @param sid
	 * @return
	 */
	public Content getContent(Detail detail, String sid) {
		LogUtil.d("VPlay" + "--->getContent" + "--->");
		// The sid picks one entry inside the given Detail; both values go to the OEM together.
		if (mOem != null) return mOem.getContent(detail, sid);
		return null;
	}

	/**
	 * 获取关联剧集
	 * 
	 * @param mov
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public FilmAndPageInfo getSeriesByDetail(Detail mov, int pageIndex,
			int pageSize) {
		LogUtil.d("VPlay" + "--->getSeriesByDetail" + "--->");
		// The paging values are passed on without range checks, so zero or negative page numbers
		// are left for the OEM to handle.
		if (mOem != null) return mOem.getSeriesByDetail(mov, pageIndex, pageSize);
		return null;
	}

	/**
	 * 获取分类影片列表
	 * 
	 * @param filmClass
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass,
			int pageIndex, int pageSize) {
		LogUtil.d("VPlay" + "--->getMoviesByFilmClass" + "--->");
		if (mOem != null) return mOem.getMoviesByFilmClass(filmClass, pageIndex, pageSize);
		return null;
	}

	/**
	 * 搜索相关的资源
	 * 
	 * @param keyword
	 *            搜索关键字
	 * @param pageIndex
	 *            显示页数
	 * @param pageSize
	 *            每页显示影片的个数
	 * @param searchtype
	 *            搜索类型
	 * @return
	 */
	public FilmAndPageInfo search(String keyword, int pageIndex, int pageSize,
			SearchManager.SearchType searchtype) {
		LogUtil.d("VPlay" + "--->search" + "--->");
		// The search type enum comes from the corelib SearchManager and is passed on as it is.
		if (mOem != null) return mOem.search(keyword, pageIndex, pageSize, searchtype);
		return null;
	}

	/**
	 * 返回某电影的相关推荐
	 * 
	 * @param mid
	 *            ：电影的mid。
	 * @param count
	 *            ：需要返回的相关电影的数量
	 * @return
	 */
	public List<Film> getRelatedMovies(String mid, int count) {
		LogUtil.d("VPlay" + "--->getRelatedMovies" + "--->");
		// count is passed straight through; nothing here limits how long the returned list may be.
		if (mOem != null) return mOem.getRelatedMovies(mid, count);
		return null;
	}

	/**
	 * 获取播放所需信息
	 * 
	 * @param mid
	 * @param fid
	 * @param sid
	 * @param mtype
	 * @return
	 */
	public PlayInfo getPlayInfo(String mid, String fid, String sid,
			String mtype) {
		LogUtil.d("VPlay" + "--->getPlayInfo" + "--->");
		if (mOem != null) return mOem.getPlayInfo(mid, fid, sid, mtype);
		return null;
	}

	/**
	 * 获取播放地址
	 * 
	 * @param mid
	 * @param sid
	 * @param fid
	 * @param pid
	 * @param playtype
	 * @param downUrl
	 * @return
	 */
	public String getPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl) {
		LogUtil.d("VPlay" + "--->getPlayUrl" + "--->");
		if (mOem != null) return mOem.getPlayUrl(mid, sid, fid, pid, playtype, downUrl);
		return null;
	}

	/**
	 * 获取播放地址和播放广告
	 * 
	 * @param mid
	 * @param sid
	 * @param fid
	 * @param pid
	 * @param playtype
	 * @param downUrl
	 * @param mtype
	 * @return
	 */
	public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype) {
		// Fills in a null appid and calls the longer overload, so both forms share the same OEM
		// call and logging.
		return getPlayUrlAndAd(mid, sid, fid, pid, playtype, downUrl, mtype,
				null);
	}

	/**
	 * 获取播放地址和播放广告
	 * 
	 * @param mid
	 * @param sid
	 * @param fid
	 * @param pid
	 * @param playtype
	 * @param downUrl
	 * @param mtype
	 * @param appid
	 * @return
	 */
	public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype,
			String appid) {
		LogUtil.d("VPlay" + "--->getPlayUrlAndAd" + "--->");
		// appid can be null here when the call arrives through the shorter overload above.
		if (mOem != null) return mOem.getPlayUrlAndAd(mid, sid, fid, pid, playtype,
				downUrl, mtype, appid);
		return null;
	}

	/**
	 * 获取直播播放地址
	 * 
	 * @return
	 */
	public String getLivePlayUrl(String channelCode, String channelName) {
		LogUtil.d("VPlay" + "--->getLivePlayUrl" + "--->");
		if (mOem != null) return mOem.getLivePlayUrl(channelCode, channelName);
		return null;
	}

	/**
	 * 创建影片订单
	 * 
	 * @param price
	 * @param mid
	 * @param sid
	 * @param fid
	 * @param title
	 * @param pid
	 * @param ptype
	 * @return
	 */
	public GetOrderResult createFilmOrderNo(String price, String mid,
			String sid, String fid, String title, String pid, String ptype) {
		LogUtil.d("VPlay" + "--->createFilmOrderNo" + "--->");
		// The price is passed as a String and is not parsed here, so its format is whatever the
		// OEM expects.
		if (mOem != null) return mOem.createFilmOrderNo(price, mid, sid, fid, title, pid,
				ptype);
		return null;
	}

	/**
	 * 创建产品订单
	 * 
	 * @param price
	 * @param pid
	 * @param ptype
	 * @param pname
	 * @return
	 */
	public GetOrderResult createPorductOrderNo(String price, String pid,
			String ptype, String pname) {
		LogUtil.d("VPlay" + "--->createPorductOrderNo" + "--->");
		// The method name is spelled as in IOem, so the two names must stay in step if one
		// changes.
		if (mOem != null) return mOem.createPorductOrderNo(price, pid, ptype, pname);
		return null;
	}

	public UserOrderInfo getUserOrderInfo() {
		LogUtil.d("VPlay" + "--->getUserOrderInfo" + "--->");
		if (mOem != null) return mOem.getUserOrderInfo();
		return null;
	}

	public ConsumeListInfo getConsumeListInfo() {
		LogUtil.d("VPlay" + "--->ConsumeListInfo" + "--->");
		if (mOem != null) return mOem.getConsumeListInfo();
		return null;
	}

	/**
	 * 通过充值卡号进行充值
	 * 
	 * @param rechargeCardNumber
	 * @return
	 */
	public RechargeResult recharge(String rechargeCardNumber) {
		LogUtil.d("VPlay" + "--->recharge" + "--->");
		// The card number goes to the OEM as it is, so empty or badly formed numbers are handled
		// only by the OEM.
		if (mOem != null) return mOem.recharge(rechargeCardNumber);
		return null;
	}

	/**
	 * 充值二维码
	 * 
	 * @param amount
	 * @return
	 */
	public String getRechargeQRImageUrl(String amount) {
		LogUtil.d("VPlay" + "--->getRechargeQRImageUrl" + "--->");
		if (mOem != null) return mOem.getRechargeQRImageUrl(amount);
		return null;
	}

	/**
	 * 充值记录
	 * 
	 * @return
	 */
	public RechargeListInfo getRechargeListInfo() {
		LogUtil.d("VPlay" + "--->getRechargeListInfo" + "--->");
		if (mOem != null) return mOem.getRechargeListInfo();
		return null;
	}

	/**
	 * 获取影片价格列表
	 * 
	 * @param midList
	 * @param mtypeList
	 * @return
	 */
	public List<String> getFilmListPrice(List<String> midList, List<String> mtypeList) {
		LogUtil.d("VPlay" + "--->getFilmListPrice" + "--->");
		// The two lists are passed side by side. Whether they must have the same length, and how
		// prices map back to mids, is left to the OEM.
		if (mOem != null) return mOem.getFilmListPrice(midList, mtypeList);
		return null;
	}

	/**
	 * 重置用户
	 * 
	 * @return
	 */
	public boolean resetUser() {
		LogUtil.d("VPlay" + "--->resetUser" + "--->");
		// Returns false when no OEM is held, which looks the same as a failed reset.
		if (mOem != null) return mOem.resetUser();
		return false;
	}

	/**
	 * 获取用户订购产品列表
	 * 
	 * @return
	 */
	public ProductListInfo getUserProductList() {
		LogUtil.d("VPlay" + "--->getUserProductList" + "--->");
		if (mOem != null) return mOem.getUserProductList();
		return null;
	}

	/**
	 * 获取用户订单列表
	 * 
	 * @return
	 */
	public OrderListInfo getUserOrderList() {
		LogUtil.d("VPlay" + "--->getUserOrderList" + "--->");
		if (mOem != null) return mOem.getUserOrderList();
		return null;
	}

	/**
	 * 获取产品二维码
	 * 
	 * @param price
	 * @param title
	 * @param pid
	 * @param ptype
	 * @return
	 */
	public String getProductQRImageUrl(String price, String title,
			String pid, String ptype) {
		LogUtil.d("VPlay" + "--->getProductQRImageUrl" + "--->");
		if (mOem != null) return mOem.getProductQRImageUrl(price, title, pid,
				ptype);
		return null;
	}

	public OrderResult order(Product product) {
		LogUtil.d("VPlay" + "--->order" + "--->");
		// The Product comes from the corelib account model and is passed through with no checks.
		if (mOem != null) return mOem.order(product);
		return null;
	}

	/**
	 * 上送广告信息
	 * 
	 * @param reportvalue
	 * @param uv
	 * @param type
	 * @param reportUrl
	 * @param posid
	 */
	public void reportAdInfo(String reportvalue, int uv, String type, String reportUrl,
			String posid) {
		LogUtil.d("VPlay" + "--->reportAdInfo" + "--->");
		// With no OEM held, the report is dropped with no error, apart from the debug log line
		// above.
		if (mOem != null) mOem.reportAdInfo(reportvalue, uv, type, reportUrl, posid);
	}

	/**
	 * 资源释放
	 * 
	 */
	public void release() {
		LogUtil.d("VPlay" + "--->release" + "--->");
		// mOem is not cleared, so calls made after release still reach the same OEM object.
		if (mOem != null) mOem.release(mSdkListener);
	}

	/**
	 * 广告启动
	 * 
	 * @param container
	 * @param adListener
	 */
	public boolean showApkStartAd(ViewGroup container,
			IAdStartupListener adListener) {
		LogUtil.d("VPlay" + "--->showApkStartAd" + "--->");
		// Returns false without touching the container when no OEM is held, so the caller should
		// then go on without a start ad.
		return (mOem != null) ? mOem.showApkStartAd(container, adListener) : false;
	}

	/**
	 * 
	 * @param context
	 * @param versionCode
	 *            当前版本号
	 * @param appid
	 * @param mUpgradeVersionCheckCbk
	 *            升级回调
	 */
	public void checkVersion(Context context, String versionCode,
			String appid,
			AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack mUpgradeVersionCheckCbk) {
		LogUtil.d("VPlay" + "--->checkVersion" + "--->");
		// Any result reaches the caller only through the callback. With no OEM the callback is
		// never invoked, so a caller waiting on it would wait forever.
		if (mOem != null) mOem.checkVersion(context, versionCode, appid,
				mUpgradeVersionCheckCbk);
	}

	/**
	 * 下载
	 * 
	 * @param client
	 *            下载apk的文件夹名称
	 * @param apkName
	 *            apk的名称
	 * @param updateInfo
	 *            得到的版本信息实体
	 * @param fileDownLoaderListener
	 *            下载监听器
	 */
	public void startDownload(String client, String apkName,
			UpdateInfo updateInfo, FileDownLoaderListener fileDownLoaderListener) {
		LogUtil.d("VPlay" + "--->startDownload" + "--->");
		// Progress and results come back through the listener. With no OEM the download never
		// starts and the listener is never called.
		if (mOem != null) mOem.startDownload(client, apkName, updateInfo,
				fileDownLoaderListener);
	}

	/**
	 * 获取媒体流广告列表
	 * 
	 * @param mtype
	 * @param resolution
	 * @return
	 */
	public List<String> getEpgPlayAdList(MovieType mtype,
			Resolution resolution) {
		LogUtil.d("VPlay" + "--->getEpgPlayAdList" + "--->");
		// The enum values are passed through as they are; the returned strings come from the OEM.
		if (mOem != null) return mOem.getEpgPlayAdList(mtype, resolution);
		return null;
	}

	/**
	 * 获取广告对象
	 * 
	 * @param mAdType
	 * @return
	 */
	public AdPos getAdInfo(AdType mAdType) {
		LogUtil.d("VPlay" + "--->getAdInfo" + "--->");
		// Returns the AdPos type from the ad library, chosen by the SDK's own AdType enum.
		if (mOem != null) return mOem.getAdInfo(mAdType);
		return null;
	}

	/**
	 * Callback interface that setSdkListener stores and the init and release calls hand to the
	 * OEM. Which of its two methods fires, and on which thread, depends on the OEM.
	 */
	public interface SDKListener {
		public void onInitCompleted(boolean isSuccess);

		public void onReleaseCompleted();
	}
}
