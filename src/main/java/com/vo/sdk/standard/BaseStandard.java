/*
 * Implements the SDK's catalog, playback, account and ad operations on top of the auth, proxy, ad
 * and EPG manager singletons. Initialization runs in a fixed order: auth starts, then the local
 * proxy starts, then the user and URL list are checked, and finally ads are registered. Most other
 * calls delegate to managers that rely on that auth state. Play URLs that do not start with http
 * are routed through the local proxy on the loopback address, together with the auth port. Account
 * requests build their query strings from the auth URL list, and subclasses supply the order
 * source.
 */
package com.vo.sdk.standard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.base.UserOrderInfo;
import com.vo.sdk.report.ReportManager;
import com.mirono.epg.corelib.model.cache.LocalCacheService;
import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.ConsumeListInfo;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.mirono.epg.corelib.model.account.OrderInfo;
import com.mirono.epg.corelib.model.account.OrderListInfo;
import com.mirono.epg.corelib.model.account.OrderResult;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.account.ProductListInfo;
import com.mirono.epg.corelib.model.account.RechargeListInfo;
import com.mirono.epg.corelib.model.account.RechargeResult;
import com.mirono.epg.corelib.model.account.RechargeResultParser;
import com.mirono.epg.corelib.model.movie.Content;
import com.mirono.epg.corelib.model.movie.ContentInfo;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.play.PlayInfo;
import com.mirono.epg.corelib.model.play.PlayManager;
import com.mirono.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseStandard extends BaseOem {

	/**
	 * Version values sent with the play URL requests in getPlayUrl and getPlayUrlAndAd;
	 * getLivePlayUrl does not pass them.
	 */
	private final static String EPG_PLAY_URL_VERSION = "2.0";
	private final static String EPG_AUTH_INTERFACE_VERSION = "4.0";

	@Override
	public void initApp(Context context) {
		LogUtil.d("BaseStandard--->initApp");
		AuthManager.GetInstance().init(getAuth(), context, true);
		ProxyManager.GetInstance().init(getProxy(), context);
		super.initApp(context);
	}

	@Override
	public void initSDKInfo(final Context context,
			final VPlay.SDKListener sdkListener, final String apkVersion,
			final String sdkVersion) {
		LogUtil.d("BaseStandard--->initSDKInfo");
		// Runs the whole init chain on a new thread so the caller returns at once; the listener is
		// then called from that background thread, not from the caller's.
		Thread th = new Thread() {
			@Override
			public void run() {
				BaseStandard.this.doInit(context, sdkListener, apkVersion,
						sdkVersion, 2);
			}
		};
		th.start();
	}

	@Override
	public boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener,
			String apkVersion, String sdkVersion) {

		LogUtil.d("BaseStandard--->initSDKInfoSync");
		// Blocks the calling thread through auth, proxy start and ad registration; the result is
		// true only when ad registration succeeds.
		return this.doInit(context, sdkListener, apkVersion, sdkVersion, 1);

	}

	/**
	 * Each failing step ends the chain, so a given listener gets onInitCompleted exactly once per
	 * run: false on any failure, or the ad registration result on success. The return value is
	 * true only when registration succeeded.
	 */
	private boolean doInit(Context context, VPlay.SDKListener sdkListener,
			String apkVersion, String sdkVersion, int retryCount) {
		boolean b_ad = false;
		String versionCodeInShare = LocalManager.GetInstance().getLocal(
				"SDK_VERSION", "");
		LogUtil.d("BaseStandard--->versionCodeInShare--->"
				+ versionCodeInShare + "----SDK_VERSION--->" + sdkVersion);
		// When the stored SDK version differs from the caller's, ignoring case, auth and proxy are
		// stopped and their files are deleted so both start fresh. The new version is then saved.
		if (!versionCodeInShare.equalsIgnoreCase(sdkVersion)) {
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			ProxyManager.GetInstance().exitProxy();
			ProxyManager.GetInstance().deleteProxyFiles();
			LocalManager.GetInstance().saveLocal("SDK_VERSION",
					sdkVersion);
		}
		// The proxy is started only after auth succeeds, and the user and URL list are read only
		// once both are running.
		boolean b = AuthManager.GetInstance().startAuth();
		if (!b) {// 认证失败
			if (sdkListener != null) {
				LogUtil.d("BaseStandard--->initSDKInfo-->startauth-->return false-->");
				sdkListener.onInitCompleted(false);
			}
		} else {
			boolean b1 = ProxyManager.GetInstance().startProxy();// 启动代理
			if (!b1) {// 启动代理失败
				if (sdkListener != null) {
					LogUtil.d("BaseStandard--->initSDKInfo-->startProxy-->return false-->");
					sdkListener.onInitCompleted(false);
				}
			} else {

				// 判断是否完成鉴权
				User user = AuthManager.GetInstance().getUser();
				if (user == null) {
					// 鉴权未成功
					if (sdkListener != null) {
						LogUtil.d("BaseStandard--->initSDKInfo-->user == null-->return false-->");
						sdkListener.onInitCompleted(false);
					}
				} else {
					// Only status "0" counts as an authorized user; any other value, null
					// included, fails init.
					if (!"0".equals(user.getStatus())) {
						if (sdkListener != null) {
							LogUtil.d("BaseStandard--->initSDKInfo-->user.getStatus()-->return false -->status--->"
									+ user.getStatus());
							sdkListener.onInitCompleted(false);
						}
					} else {
						UrlList urlList = AuthManager.GetInstance()
								.getUrlList();
						if (urlList == null) {
							if (sdkListener != null) {
								LogUtil.d("BaseStandard--->initSDKInfo-->AuthManager.GetInstance().getUrlList()-->null---->return false -->");
								sdkListener.onInitCompleted(false);
							}
						} else {
							// The URL list passes with status "0", "1" or null, and only a
							// non-null other value fails. For example, "2" fails, while a null
							// status goes on to ad registration.
							if (!"0".equals(urlList.getStatus())
									&& urlList.getStatus() != null
									&& !"1".equals(urlList.getStatus())) {
								if (sdkListener != null) {
									LogUtil.d("BaseStandard--->initSDKInfo-->AuthManager.GetInstance().getUrlList()--->status error-->return false -->status-->"
											+ urlList.getStatus());
									sdkListener.onInitCompleted(false);
								}
							} else { // 注册广告
								// The ad SDK is given the auth port before it registers with the
								// configured apk id.
								VAdSDK.getInstance().setAuthPort(
										AuthManager.GetInstance().getAuthPort());
								b_ad = VAdSDK.getInstance().register(
										Config.GetInstance().getApkid());

								// The listener learns the result before the boot ad update,
								// terminal report and cache service start below, so those still
								// run after the caller has been told init is done.
								if (sdkListener != null) {
									LogUtil.d("BaseStandard--->initSDKInfo-->register ad--"
											+ "-return -->" + b_ad);
									sdkListener.onInitCompleted(b_ad);
								}

								if (b_ad) { // 更新开机广告
									VAdSDK.getInstance().updateApkStartAd(
											context);
								}

								// 上报终端信息
								ReportManager.GetInstance().reportTerminalInfo(
										context, apkVersion, sdkVersion);
								// The cache service starts whether or not ad registration
								// succeeded.
								context.startService(new Intent(context, LocalCacheService.class));

							}
						}
					}
				}
			}
		}
		return b_ad;
	}

	@Override
	public void release(final VPlay.SDKListener sdkListener) {
		// Teardown runs on a new thread in this order: ad SDK, statistics reporter, proxy, then
		// auth. onReleaseCompleted fires from that thread after all four.
		Thread th = new Thread() {
			@Override
			public void run() {

				VAdSDK.getInstance().release();
				com.mirono.statistics.report.ReportManager.getInstance()
						.release();
				ProxyManager.GetInstance().exitProxy();
				AuthManager.GetInstance().exitAuth();
				if (sdkListener != null) {
					sdkListener.onReleaseCompleted();
				}
			};
		};
		th.start();
	}

	@Override
	public List<Film> getRecommendMovies() {
		return MovieManager.GetInstance().getRecommendMovies();
	}

	@Override
	public List<FilmClass> getMainNavigation() {
		FilmClassInfo filmClassInfo = NavigationManager.GetInstance()
				.getMainCategoryList();
		// Gives null when the category request yields nothing, otherwise the top-level class list.
		return filmClassInfo != null ? filmClassInfo.getFilmList() : null;
	}

	@Override
	public List<FilmClass> getNavigationByFilmClass(FilmClass filmClass) {
		// A null class and a failed lookup both give null; child classes are fetched using the
		// class's own channel code and URL.
		if (filmClass != null) {
			String channelCode = filmClass.getChannelCode();
			String url = filmClass.getFilmClassUrl();
			LogUtil.d("VPlay--->getNavigationByFilmClass--->channelCode-->"
					+ channelCode);
			LogUtil.d("VPlay--->getNavigationByFilmClass--->url-->" + url);
			FilmClassInfo info = NavigationManager.GetInstance()
					.getCategoryListByUrl(channelCode, url);
			if (info != null) {
				return info.getFilmList();
			}
		}
		return null;
	}

	@Override
	public FilmAndPageInfo getMoviesByFilmClass(FilmClass filmClass,
			int pageNo, int pageSize) {
		if (filmClass != null) {
			String channelCode = filmClass.getChannelCode();
			String url = filmClass.getFilmClassUrl();
			LogUtil.d("VPlay--->getMoviesByFilmClass--->channelCode-->"
					+ channelCode);
			LogUtil.d("VPlay--->getMoviesByFilmClass--->url-->" + url);
			// Paging arguments are passed through unchecked; a null class gives null.
			return MovieManager.GetInstance().getMovies(channelCode, url,
					pageNo, pageSize);
		}

		return null;
	}

	@Override
	public Detail getDetail(Film film) {
		if (film != null) {
			String url = film.getSourceUrl();
			LogUtil.d("VPlay--->getDetail--->url-->" + url);
			// Details are fetched by the film's source URL, the same lookup the String overload
			// below does with a URL given directly.
			return MovieManager.GetInstance().getDetailFromSrcUrl(url);
		}
		return null;
	}

	@Override
	public Detail getDetail(String detailUrl) {
		return MovieManager.GetInstance().getDetailFromSrcUrl(detailUrl);
	}

	@Override
	public Detail getDetailFromMid(String mid) {
		
		return MovieManager.GetInstance().getDetailFromMid(mid);
	}

	@Override
	public Content getContent(Detail detail, String sid) {
		if (detail != null) {
			String url = detail.getContentUrl();
			LogUtil.d("VPlay--->getContent--->url-->" + url);
			// The sid is sent along with the detail's content URL; a null detail or an empty
			// response gives null.
			ContentInfo contentInfo = MovieManager.GetInstance()
					.getContentInfo(url, sid);
			if (contentInfo != null) {
				return contentInfo.getContent();
			}
		}
		return null;
	}

	@Override
	public PlayInfo getPlayInfo(String mid, String fid, String sid, String mtype) {
		return PlayManager.GetInstance().getPlayInfo(mid, fid, sid, mtype,
				null, null);
	}

	@Override
	public String getPlayUrl(String mid, String sid, String fid, String pid,
			String playtype, String downUrl) {
		LogUtil.d("VPlay--->getPlayUrl--->mid-->" + mid);
		LogUtil.d("VPlay--->getPlayUrl--->sid-->" + sid);
		LogUtil.d("VPlay--->getPlayUrl--->fid-->" + fid);
		LogUtil.d("VPlay--->getPlayUrl--->pid-->" + pid);
		LogUtil.d("VPlay--->getPlayUrl--->playtype-->" + playtype);
		LogUtil.d("VPlay--->getPlayUrl--->downUrl-->" + downUrl);
		// Only the identifiers, downUrl and the two version constants are filled; the remaining
		// request fields are null.
		Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
				playtype, downUrl, null, null, null, null, null, null, null,
				null, null, null, null, EPG_PLAY_URL_VERSION,
				EPG_AUTH_INTERFACE_VERSION, null, null, null, null, null, null,
				null, null, null);

		return ad != null ? (!TextUtils.isEmpty(ad.getPlayUrl())
				&& !ad.getPlayUrl().startsWith("http") ? 
						"http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/play?url='" + 
								ad.getPlayUrl() + "'&authport=" + AuthManager.GetInstance().getAuthPort() : ad.getPlayUrl()) : null;
	}
	
	@Override
	public GetOrderResult createFilmOrderNo(String price, String mid, String sid,
			String fid, String title, String pid, String ptype) {
		// The subclass's order source is added to film and product order requests.
		return AccountManager.GetInstance()
				.getFilmOrderNo(price, mid, sid, fid, title, getOrderFrom(), pid, ptype, null);
	}

	@Override
	public GetOrderResult createPorductOrderNo(String price, String pid, String ptype,
			String pname) {
		return AccountManager.GetInstance()
				.getProductOrderNo(price, pid, ptype, pname, getOrderFrom());
	}

	@Override
	public UserOrderInfo getUserOrderInfo() {
		ProductListInfo userProduct = AccountManager.GetInstance()
				.getUserProduct();

		OrderListInfo orderInfo = AccountManager.GetInstance().getOrderInfo();
		// Both the product query and the order query must return data; otherwise the result is
		// null even if one of them succeeded.
		if (userProduct != null && orderInfo != null) {
			// Status and description are copied even on failure; the product list and order text
			// are filled only when the product status is "0".
			UserOrderInfo info = new UserOrderInfo();
			info.setStatus(userProduct.getStatus());
			info.setResultDesc(userProduct.getResultdesc());
			if ("0".equals(userProduct.getStatus())) {
				List<Product> productList = userProduct.getProductList();
				info.setProductList(productList);
				List<OrderInfo> orderList = orderInfo.getOrderList();
				if (orderList != null && orderList.size() > 0) {
					StringBuffer sb = new StringBuffer();
					sb.append("您已订购");
					for (int i = 0; i < orderList.size(); i++) {
						sb.append(orderList.get(i).getName());
						sb.append(",");
					}
					// Drops the trailing comma: orders named A and B build "您已订购A,B," which
					// becomes "您已订购A,B" and then gets the 服务 suffix.
					String s = sb.toString().substring(0, sb.lastIndexOf(","));
					info.setOrderDescription(s + "服务");
				} else {
					info.setOrderDescription("您还未订购任何服务");
				}
			}
			return info;
		}
		return null;
	}

	@Override
	public ConsumeListInfo getConsumeListInfo() {
		return AccountManager.GetInstance().getConsumeInfo();
	}

	@Override
	public RechargeResult recharge(String cardNo) {
		String url = getRechargeUrl(cardNo);
		RechargeResultParser parser = new RechargeResultParser();
		// Any failure while fetching or parsing the recharge response is logged and turned into a
		// null result.
		try {
			parser.setUrl(url);
			return parser.getResult();
		} catch (Exception e) {
			LogUtil.d("BaseStandard-->recharge----->Exception");
		}
		return null;
	}

	@Override
	public RechargeListInfo getRechargeListInfo() {
		return AccountManager.GetInstance().getRechargeInfo();
	}

	private String getRechargeUrl(String cardNo) {
		StringBuilder url = new StringBuilder();

		// Starts from the shared account URL, which needs the auth URL list to be loaded.
		url.append(getCommonAccountUrl());
		url.append("&actiontype=2");
		url.append("&cardno=" + cardNo);
		url.append("&orderfrom=15");
		// the card number is left out of the log
		LogUtil.d("BaseStandard--->getRechargeUrl--------->&actiontype=2&orderfrom=15");
		return url.toString();
	}

	private String getCommonAccountUrl() {
		StringBuilder url = new StringBuilder();
		UrlList urllist = AuthManager.GetInstance().getUrlList();
		// The account base URL must already carry a query string, because every parameter here is
		// appended with &. A null URL list throws NullPointerException, so auth has to have
		// completed first.
		url.append(urllist.getAccount());

		url.append("&responseformat=xml");
		url.append("&datetime=");
		url.append(DateUtil.getDateTime());

		url.append("&sequenceno=");
		// Each request gets a fresh time-based sequence number.
		url.append(getSequenceNo());
		LogUtil.d("BaseStandard--->getCommonUrl--------->" + url.toString());
		return url.toString();
	}

	/**
	 * Formats a fixed prefix, an underscore, then the year, the 12-hour-clock hour, the minute,
	 * the second and the millisecond. With hour 3, minute 5, second 9 and millisecond 42, the part
	 * after the year is 030509 followed by 0000042, because the millisecond is padded to seven
	 * digits.
	 */
	@SuppressLint("DefaultLocale")
	private String getSequenceNo() {
		long time = System.currentTimeMillis();
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(time);

		int mYear = mCalendar.get(Calendar.YEAR);
		int mHour = mCalendar.get(Calendar.HOUR);
		int mMinute = mCalendar.get(Calendar.MINUTE);
		int mSecond = mCalendar.get(Calendar.SECOND);

		int mMSecond = mCalendar.get(Calendar.MILLISECOND);

		String sequenceNo = String.format("%s_%4d%02d%02d%02d%07d",
				"10000101", mYear, mHour,
				mMinute, mSecond, mMSecond);
		return sequenceNo;
	}

	@Override
	public PlayUrlAdInfo getPlayUrlAndAd(String mid, String sid, String fid,
			String pid, String playtype, String downUrl, String mtype,
			String appid) {
		LogUtil.d("getPlayUrlAndAd-->mid-->" + mid);
		LogUtil.d("getPlayUrlAndAd-->sid-->" + sid);
		LogUtil.d("getPlayUrlAndAd-->fid-->" + fid);
		LogUtil.d("getPlayUrlAndAd-->pid-->" + pid);
		LogUtil.d("getPlayUrlAndAd-->playtype-->" + playtype);
		LogUtil.d("getPlayUrlAndAd-->downUrl-->" + downUrl);
		LogUtil.d("getPlayUrlAndAd-->mtype-->" + mtype);

		// The ad version and an ad request URL built from mid, fid and mtype go with the play
		// request, so one auth reply carries both the play URL and the ad XML.
		String adversion = VAdSDK.getInstance().getAdVersion();
		LogUtil.d("getPlayUrlAndAd-->adversion-->" + adversion);
		String adurl = VAdSDK.getInstance().getEpgAdRequestUrl(mid, fid, "",
				mtype);
		LogUtil.d("getPlayUrlAndAd-->adurl-->" + adurl);
		Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid,
				playtype, downUrl, mtype, null, null, null, null, null, null,
				null, adversion, null, adurl, EPG_PLAY_URL_VERSION,
				EPG_AUTH_INTERFACE_VERSION, "", "", "", "", "", "", "", appid,
				"");
		// A null reply gives null; otherwise status and description are kept even when no play URL
		// came back.
		if (ad == null) {
			return null;
		}
		PlayUrlAdInfo info = new PlayUrlAdInfo();
		info.setStatus(ad.getStatus());
		info.setResultDesc(ad.getResultDesc());
		// Uses the same proxy wrapping as getPlayUrl: a non-empty URL without http goes through
		// the local proxy, and anything else is kept unchanged.
		if (!TextUtils.isEmpty(ad.getPlayUrl())
				&& !ad.getPlayUrl().startsWith("http")) {
			info.setPlayUrl("http://127.0.0.1:"
					+ ProxyManager.GetInstance().getProxyPort() + "/play?url='"
					+ ad.getPlayUrl() + "'" + "&authport="
					+ AuthManager.GetInstance().getAuthPort());
		} else {
			info.setPlayUrl(ad.getPlayUrl());
		}
		// Ad positions are parsed from the ad XML in the same reply.
		info.setAdPosList(VAdSDK.getInstance().getAdInfos(ad.getAdxml()));
		return info;
	}

	/**
	 * Order source added to film and product orders; subclasses choose the value, and null is
	 * allowed.
	 */
	public abstract String getOrderFrom();

	@Override
	public FilmAndPageInfo search(String keyword, int pageNo, int pageSize,
			SearchManager.SearchType searchType) {
		return SearchManager.GetInstance().search(keyword, pageNo, pageSize, searchType, "");
	}

	@Override
	public List<Film> getRelatedMovies(String mid, int pageSize) {
		return SearchManager.GetInstance().getRelatedMovies(mid, pageSize);
	}

	@Override
	public ProductListInfo getUserProductList() {
		return AccountManager.GetInstance().getUserProduct();
	}

	@Override
	public OrderListInfo getUserOrderList() {
		return AccountManager.GetInstance().getOrderInfo();
	}

	@Override
	public String getProductQRImageUrl(String price, String title, String pid,
			String ptype) {
		// The mobile order URL is shortened before it is returned for the QR image.
		String url = AccountManager.GetInstance().getMobileOrderUrl(price, title,pid, ptype);
		return AccountManager.GetInstance().getShortLink(url);
	}

	@Override
	public OrderResult order(Product product) {
		return AccountManager.GetInstance().order(product);
	}

	@Override
	public String getRechargeQRImageUrl(String price) {
		return AccountManager.GetInstance().getMobilRechargeUrl(price);
	}

	@Override
	public List<String> getFilmListPrice(List<String> midList, List<String> mtypeList) {
		// Both lists must be non-empty. Entries are paired by index, so mtypeList needs at least
		// as many entries as midList, or get throws IndexOutOfBoundsException.
		if (midList != null && midList.size() > 0 && mtypeList != null && mtypeList.size() > 0) {
			List<Film> filmList = new ArrayList<Film>();
			for (int i = 0; i < midList.size(); i++) {
				Film f= new Film();
				f.setMid(midList.get(i));
				f.setMType(mtypeList.get(i));
				filmList.add(f);
			}
			
			
			return MovieManager.GetInstance().getMoviesListForPrice(filmList);
		}
		return null;
	}

	@Override
	public List<String> getEpgPlayAdList(MovieType mtype, Resolution resolution) {
		List<String> retList = new ArrayList<String>();
		// mtype and resolution must be non-null, since their toString values go into the ad
		// request and the auth query.
		String adurl = VAdSDK.getInstance().getEpgAdRequestUrl("", "", "", mtype.toString());
		String url = formatAuthPlayUrl(mtype.toString(), resolution.toString(), adurl);
		// At most two attempts are made. A reply without usable pre-roll media sleeps 200 ms
		// before the next try, while a failed connection re-runs auth, user and URL list fetching
		// and retries at once. Null is returned when neither attempt yields media.
		int retryTimes = 2;
		for (int i = 0; i < retryTimes; i++) {
			StringBuffer buffer = new StringBuffer();
			if (NetUtil.connectServer(url, buffer,1,6)) {
				 String httpMessage = buffer.toString();
				 LogUtil.d("getPlayUrl---" + i + "-->" + httpMessage);
				 List<AdPos> adInfos = VAdSDK.getInstance().getAdInfos(httpMessage);
				 if (adInfos!= null && adInfos.size()>0) {
					for (int j=0;j<adInfos.size();j++) {
						// The first ad position with id AD_PLAY_D_TVC_START and a non-empty media
						// list wins, and its media sources are returned in order.
						if (VAdType.AD_PLAY_D_TVC_START.equals(adInfos.get(j).id)) {
							List<MediaInfo> mediaInfos = adInfos.get(j).mediaInfoList;
							if (mediaInfos!= null && mediaInfos.size()>0) {
								for (MediaInfo mediaInfo : mediaInfos) {
									 retList.add(mediaInfo.getSource());
								}
								 return retList;
							}
						}
					}
				}
				 try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
	            LogUtil.d("getPlayUrl----->null");
	            AuthManager.GetInstance().startAuth();
	            AuthManager.GetInstance().getUser();
	            AuthManager.GetInstance().getUrlList();
			}
		}
		return null;
	}

	@Override
	public String getLivePlayUrl(String channelCode, String channelName) {
		// Live channels use fixed identifiers and only fid varies: it is the channel code and name
		// joined by an underscore, then URL-encoded. If encoding fails, fid stays empty.
		String mid = "1";
		String sid = "1";
		String fid = "";
		try {
			fid = URLEncoder.encode(channelCode + "_" + channelName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String pid = "1";
		String playtype = "1000";
		Ad ad = AuthManager.GetInstance().getPlayUrl(mid, sid, fid, pid, playtype, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		// Unlike getPlayUrl, an empty play URL gives null here; a non-http URL is wrapped through
		// the local proxy as elsewhere.
		return ad != null ? ((!TextUtils.isEmpty(ad.getPlayUrl()) ?
				(!ad.getPlayUrl().startsWith("http") ? 
						"http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/play?url='" + 
								ad.getPlayUrl() + "'&authport=" + AuthManager.GetInstance().getAuthPort() : ad.getPlayUrl())
								: null)) : null;
	}
	
	
	/**
	 * Builds the auth query by placing a JSON request inside the reqinfo XML parameter, then
	 * appending a token bound to the auth port.
	 */
	private String formatAuthPlayUrl(String mtype, String clarity, String adurl) {
		StringBuffer sb= new StringBuffer();
		sb.append("{\"action\":\"playauthMagic\",");
		sb.append("\"mtype\":\"" + mtype + "\",");
		sb.append("\"clarity\":\"" + clarity + "\",");
		sb.append("\"adurl\":\"" + adurl + "\"}");
		String url =  AuthManager.GetInstance().getAuthServer() + "/query?reqinfo=<req><data>" + sb.toString() + "</data></req>&token=";
		// logged without the token
		String logUrl = url;
		// Without an application instance, the URL ends with an empty token parameter. An auth
		// port that fails to parse gives port 0 for the token.
		if (BaseApplication.GetInstance() != null) {
			LogUtil.d("formatAuthPlayUrl--md5----->getTokenWithPort-->" + AuthManager.GetInstance().getAuthPort());
			int md5Port = 0;
			try {
				md5Port = Integer.parseInt(AuthManager.GetInstance().getAuthPort());
			} catch (Exception e) {
			}
			url += BaseApplication.GetInstance().getTokenWithPort(md5Port);
		}
		LogUtil.d("formatAuthPlayUrl--authUrl----->" + logUrl);
		return url;
	}

	@Override
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageNo,
			int pageSize) {
		// detail must be non-null; series entries are paged from its content URL.
		return MovieManager.GetInstance().getFilmsOfTopic(detail.getContentUrl(), pageNo, pageSize);
	}

}
