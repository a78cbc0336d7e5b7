/*
 * Builds request URLs for film lists, rankings, topics, film details and prices from the URL list
 * held by AuthManager, and fetches and parses the XML replies through the parser classes. The two
 * recommendation lists are kept in fields once a non-empty load succeeds. Each first tries a local
 * XML copy through XMLHelper, saving one from its URL when none exists, then falls back to parsing
 * straight from the URL. Most fetch methods log exceptions and return null instead of throwing.
 * Many URL builders append "&level=1" when the level listener reports the children level, and some
 * append "&time=" with the local program serial.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.model.navigation.FilmClassAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClassInfoParser;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieManager {

	/**
	 * Created eagerly; with the private constructor, GetInstance is the only way to reach it, so
	 * the two cached lists are shared by all callers.
	 */
	private static MovieManager instance = new MovieManager();
	public final static String CHANNEL_MTYPE_DIANSHIJU = "1";
	public final static String CHANNEL_MTYPE_DONGMAN = "6";
	public final static String CHANNEL_MTYPE_ZY = "7";
	public final static String CHANNEL_MTYPE_JILUPIAN = "10";
	public final static String CHANNEL_MTYPE_ANLI = "23";
	public final static String CHANNEL_MTYPE_LIVE = "9";
	public final static String CHANNEL_MTYPE_ZHENGQUAN = "24";
	public final static String CHANNEL_MTYPE_ZHENGQUAN_MOVIE = "25";
	public final static String CHANNEL_MTYPE_ANLIZILIAO = "26";
	
	public final static String TOPIC = "1";
	
	public final static String TEMPLATE_TV = "1";
	public final static String TEMPLATE_LIVE = "9";
	public final static String TEMPLATE_ZY = "7";
	public final static String TEMPLATE_MUSIC = "15";
	
	public final static String TEMPLATE_MOVIE = "0";
	
	public final static String TOPIC_HOR = "topic_hor";
	public final static String TOPIC_VER = "topic_ver";
	
	/**
	 * Holds the result of getRecommendMovies. A null or empty list does not count as cached, so
	 * the next call loads again.
	 */
	private List<Film> recommendItems1 = null;
	/**
	 * Same role as recommendItems1, for getMironoRecommenendedBottom.
	 */
	private List<Film> recommendItems2 = null;

	private MovieManager() {
	}

	public static MovieManager GetInstance() {
		return instance;
	}

	/**
	 * Parser exceptions reach the caller here, unlike the URL variant, which logs them and returns
	 * null.
	 */
	private List<Film> getFilmListFromInputStream(InputStream is)
			throws Exception {
		FilmParser parser = new FilmParser();
		parser.setInputStream(is);
		return parser.getList();
	}

	/**
	 * Returns null when the parser throws, for example on a network or XML error.
	 */
	private List<Film> getFilmListFromUrl(String url) {
		List<Film> items = null;
		try {
			FilmParser parser = new FilmParser();
			parser.setUrl(url);
			items = parser.getList();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getFilmListFromUrl-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}

	/**
	 * Throws like getFilmListFromInputStream; getMovies catches the exception and falls back to
	 * the network.
	 */
	private FilmAndPageInfo getFilmAndPageInfoListFromInputStream(
			InputStream is) throws Exception {
		FilmParser parser = new FilmParser();
		parser.setInputStream(is);
		return parser.getFilmAndPageInfo();
	}

	private FilmAndPageInfo getFilmAndPageInfoListFromUrl(String url) {
		FilmAndPageInfo items = null;
		try {
			FilmParser parser = new FilmParser();
			parser.setUrl(url);
			items = parser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getFilmAndPageInfoListFromUrl-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}

	/**
	 * Order of sources: the cached field, then the local XML copy, then a direct fetch from
	 * getRecommnd1Url.
	 */
	public List<Film> getRecommendMovies() {
		if(recommendItems1 != null && recommendItems1.size() > 0) {
			return recommendItems1;
		}
		XMLHelper help = new XMLHelper();
		if(!help.checkRecommendMovie1Exists()){
			// Writes the local copy from the URL before it is read, so a first run still goes
			// through the stream path below.
			help.saveRecommendMovie1(getRecommnd1Url());
		}
		InputStream inpustream = help.getRecommendMovie1();
		if(inpustream != null) {
			try {
				recommendItems1 = getFilmListFromInputStream(inpustream);
				if(recommendItems1 != null && recommendItems1.size() > 0) {
					return recommendItems1;
				}
			} catch (Exception e) {
				LogUtil.d("MovieManager-->getRecommendMovies-->Exception");
				LogUtil.d(e.toString());
			}
		}
		// Reached when the stream is null, its parse throws or it yields no films. The result is
		// stored even when null or empty, and the size check above makes the next call retry.
		recommendItems1 = getFilmListFromUrl(getRecommnd1Url());
		return recommendItems1;
	}

	/**
	 * Same three-step lookup as getRecommendMovies, using the second recommendation URL, the
	 * second local copy and recommendItems2.
	 */
	public List<Film> getMironoRecommenendedBottom() {
		if(recommendItems2 != null && recommendItems2.size() > 0) {
			return recommendItems2;
		}
		XMLHelper help = new XMLHelper();
		if(!help.checkRecommendMovie2Exists()){
			help.saveRecommendMovie2(getRecommnd2Url());
		}
		InputStream inpustream = help.getRecommendMovie2();
		if(inpustream != null) {
			try {
				recommendItems2 = getFilmListFromInputStream(inpustream);
				if(recommendItems2 != null && recommendItems2.size() > 0) {
					return recommendItems2;
				}
			} catch (Exception e) {
				LogUtil.d("MovieManager-->getMironoRecommenendedBottom-->Exception");
				LogUtil.d(e.toString());
			}
		}
		recommendItems2 = getFilmListFromUrl(getRecommnd2Url());
		return recommendItems2;
	}

	/**
	 * Returns null when the parse throws. The page size only sets the pagesize parameter of the
	 * ranking URL.
	 */
	public List<Film> getTopRankFilm(int pagesize) {
		String url = getTopRankFilmUrl(pagesize);
		List<Film> items = null;
		try {
			FilmParser parser = new FilmParser();
			parser.setUrl(url);
			items = parser.getList();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopRankFilm-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}

	public List<Film> getTopRankDSJ(int pagesize) {
		String url = getTopRankDSJUrl(pagesize);
		List<Film> items = null;
		try {
			FilmParser parser = new FilmParser();
			parser.setUrl(url);
			items = parser.getList();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopRankDSJ-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}

	/**
	 * Returns the topics of one page with paging data, or null when parsing throws.
	 */
	public FilmClassAndPageInfo getTopicList(int currentPageNo, int pageSize) {
		String url = getTopicListUrl(currentPageNo, pageSize);
		FilmClassAndPageInfo items = null;
		try {
			FilmClassInfoParser parser = new FilmClassInfoParser();
			parser.setUrl(url);
			items = parser.getFilmClassAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicList-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}
	
	public FilmClassAndPageInfo getTopicAnliList(int currentPageNo, int pageSize) {
		String url = getTopicAnliListUrl(currentPageNo, pageSize);
		FilmClassAndPageInfo items = null;
		try {
			FilmClassInfoParser parser = new FilmClassInfoParser();
			parser.setUrl(url);
			items = parser.getFilmClassAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicAnliList-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}
	
	public FilmClassAndPageInfo getTopicSanshengList(int currentPageNo, int pageSize) {
		String url = getTopicSanshengListUrl(currentPageNo, pageSize);
		FilmClassAndPageInfo items = null;
		try {
			FilmClassInfoParser parser = new FilmClassInfoParser();
			parser.setUrl(url);
			items = parser.getFilmClassAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicSanshengList-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}

	/**
	 * The id is used as the base URL in getFilmOfTopicUrl, so callers pass a full URL here, not a
	 * bare identifier.
	 */
	public FilmAndPageInfo getFilmsOfTopic(String id, int currentPageNo, int pageSize) {
		String url = getFilmOfTopicUrl(id, currentPageNo, pageSize);
		FilmAndPageInfo items = null;
		try {
			FilmParser parser = new FilmParser();
			parser.setUrl(url);
			items = parser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getTopicList-->Exception");
			LogUtil.d(e.toString());
		}
		return items;
	}

	/**
	 * Turns the id into a pay-list URL, then pages it. For example, id "42", page 1 and size 20
	 * give "<payList>&ctype=3&column=42&page=1&pagesize=20", plus "&level=1" for the children
	 * level.
	 */
	public FilmAndPageInfo getFilmsOfTopicFromID(String id, int currentPageNo,
			int pageSize) {
		String url = getFilmOfTopicUrlFromId(id);
		return getFilmsOfTopic(url, currentPageNo, pageSize);
	}
	
	/**
	 * A cached page for this channel code and page number is used only when it parses to a
	 * non-empty film list. Otherwise the page is fetched from the URL.
	 */
	public FilmAndPageInfo getMovies(String channelcode, String url, int currentPageNo, int pageSize) {
		XMLHelper xmlhelp = new XMLHelper();
		if(xmlhelp.getMovies(channelcode, currentPageNo) != null) {
			try {
				FilmAndPageInfo movies = getFilmAndPageInfoListFromInputStream(xmlhelp.getMovies(channelcode, currentPageNo));
				if(movies != null && movies.getFilmList() != null && movies.getFilmList().size() > 0) {
					return movies;
				}
			} catch (Exception e) {
				LogUtil.d("MovieManager-->getMovies-->Exception");
				LogUtil.d(e.toString());
			}
		}
		// "&time=" goes before the paging parameters. For example, url "u", serial "s", page 2 and
		// size 12 give "u&time=s&page=2&pagesize=12".
		String pageurl = getCurrentPageUrl(url + "&time="
					+ LocalCacheManager.GetInstance().getLocalProgramSerial(), currentPageNo, pageSize);
		FilmAndPageInfo items = getFilmAndPageInfoListFromUrl(pageurl);
		return items;
	}

	/**
	 * Fetches prices for all items in one request and returns them in item order. An item whose
	 * mid has no price entry is skipped, so the list can be shorter than items and its indices
	 * then no longer match. Returns null on an empty reply or any exception, including a null mid.
	 */
	public List<String> getMoviesListForPrice(List<Film> items) {
		try {
			String priceurl = getMoviePriceUrl(items);
			LogUtil.d("MovieManager-->getMoviesListForPrice-->url-->" +priceurl);
			FilmPriceParser priceparser = new FilmPriceParser();
			priceparser.setUrl(priceurl);
			List<FilmPriceParser.FilmPrice> itemprice = priceparser.getList();
			if (null != itemprice && itemprice.size() > 0) {
				List<String> listprice = new ArrayList<String>();
				for (int i = 0; i < items.size(); i++) {
					for (int j = 0; j < itemprice.size(); j++) {
						// The inner break keeps only the first price entry whose mid matches.
						if (items.get(i).getMid().equals(itemprice.get(j).mid)) {
							listprice.add(itemprice.get(j).price);
							break;
						}
					}
				}
				return listprice;
			}
		} catch (Exception ex) {
			LogUtil.d("MovieManager-->getMoviesListForPrice-->Exception");
			LogUtil.d(ex.toString());
		}
		return null;
	}

	/**
	 * getDetailUrlFromUrl returns its argument unchanged, so the source URL is parsed as the
	 * detail URL.
	 */
	public Detail getDetailFromSrcUrl(String srcurl) {
		String contenturl = getDetailUrlFromUrl(srcurl);
		LogUtil.d("getDetailFromSrcUrl---Url----------->"+contenturl);
		return getDetail(contenturl);
	}

	/**
	 * A null or empty column leaves the column parameter out of the URL.
	 */
	public Detail getDetailFromMid(String mid, String column) {
		String url = getDetailUrlFromMid(mid, column);
		LogUtil.d("getDetailFromMid---Url----------->"+url);
		return getDetail(url);
	}
	
	public Detail getDetailFromMid(String mid) {
		return getDetailFromMid(mid, null);
	}

	/**
	 * url and sid are joined with no separator, so url must already end where the sid value
	 * begins.
	 */
	public ContentInfo getContentInfo(String url, String sid) {
		ContentInfo content = null;
		try {
			ContentInfoParser parser = new ContentInfoParser();
			LogUtil.d("getContentInfo---Url----------->"+url+sid);
			parser.setUrl(url + sid);
			content = parser.getInfo();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getContentInfo-->Exception");
			LogUtil.d(e.toString());
		}
		return content;
	}

	/**
	 * Two requests: first the detail for the source URL, then the content info from the detail's
	 * content URL with "1" appended. Returns null when the detail is null or either step throws.
	 */
	public ContentInfo getContentInfoFromMovieSrcUrl(String url) {
		try {

			Detail detail = getDetailFromSrcUrl(url);
			if (detail != null) {
				ContentInfoParser parser = new ContentInfoParser();
				LogUtil.d("getContentInfo---Url----------->"+detail.getContentUrl()+"1");
				parser.setUrl(detail.getContentUrl() + "1");
				return parser.getInfo();
			}
		} catch (Exception ex) {
			LogUtil.d("MovieManager-->getContentInfo-->Exception");
			LogUtil.d(ex.toString());
		}
		return null;
	}

	/**
	 * When the first parse returns null, the parser is given the same URL again and tried once
	 * more. The result is null if that also fails or an exception is thrown.
	 */
	private Detail getDetail(String url) {
		Detail detail = null;
		try {
			DetailParser parser = new DetailParser();
			parser.setUrl(url);
			detail = parser.getDetail();
			if (detail != null) {
				detail = parser.getDetail();
			} else {
				parser.setUrl(url);
				detail = parser.getDetail();
			}
		} catch (Exception ex) {
			LogUtil.d("MovieManager-->getDetail-->Exception");
			LogUtil.d(ex.toString());
		}
		return detail;
	}

	private String getDetailUrlFromUrl(String url) {
		return url;
	}

	/**
	 * Returns null when there is no URL list. For example, mid "m1" with column "c" gives
	 * "<payList>&ctype=4&filmmid=m1&column=c", and with a null or empty column
	 * "<payList>&ctype=4&filmmid=m1".
	 */
	public String getDetailUrlFromMid(String cmValue, String column) {
		UrlList urllist = AuthManager.GetInstance().getUrlList();
		if (urllist == null) {
			return null;
		} else {
			return urllist.getPayList() + "&ctype=4&filmmid=" + cmValue + (TextUtils.isEmpty(column) ? "" : ("&column=" + column));

		}
	}
	
	public String getDetailUrlFromMid(String cmValue) {
		return getDetailUrlFromMid(cmValue, null);
	}

	/**
	 * Returns null when there is no URL list. The JSON built by getMovielist is appended through
	 * its string form as the movielist value.
	 */
	private String getMoviePriceUrl(List<Film> items) {
		UrlList urllist = AuthManager.GetInstance().getUrlList();
		if (urllist == null) {
			return null;
		} else {
			String url = urllist.getAccount()
					+ "&action=movieprice&responseformat=xml&movielist="
					+ getMovielist(items);
			return url;
		}
	}
	
	/**
	 * Maps each mid to an object holding its mtype. For example, films a/"1" and b/"6" give
	 * {"a":{"mtype":"1"},"b":{"mtype":"6"}}, and a repeated mid keeps the later entry. A
	 * JSONException becomes a RuntimeException, which getMoviesListForPrice catches.
	 */
	private JSONObject getMovielist(List<Film> items) {
		try {
			JSONObject item = new JSONObject();
			for (int i = 0, len = items.size(); i < len; i++) {
				JSONObject it = new JSONObject();
				it.put("mtype", items.get(i).getMType());
				item.put(items.get(i).getMid(), it);
			}
			return item;
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns "" rather than null for a null or empty url. For example, "u", 3 and 10 give
	 * "u&page=3&pagesize=10".
	 */
	public String getCurrentPageUrl(String url, int currentPageNo, int pageSize) {
		String pageurl = "";
		if (url != null && !"".equals(url)) {
			StringBuilder urlBuilder = new StringBuilder(url);
			urlBuilder.append("&page=");
			urlBuilder.append(currentPageNo);
			urlBuilder.append("&pagesize=");
			urlBuilder.append(pageSize);
			pageurl = urlBuilder.toString();
		}
		return pageurl;
	}

	/**
	 * 获取推荐1的URL
	 */
	public String getRecommnd1Url() {
		// Null when there is no URL list or its recommend URL is empty. Otherwise the level flag,
		// if any, comes before "&time=".
		String recommond1Url = null;
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if(urlList != null && !TextUtils.isEmpty(urlList.getRecommend())) {
			StringBuilder urlBuilder = new StringBuilder(urlList.getRecommend());
			if (LevelManager.GetInstance().getLevelManagerListener() != null) {
				if (LevelManager.GetInstance().getLevelManagerListener()
						.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
					urlBuilder.append("&level=1");
				}
			}
			urlBuilder.append("&time=" + LocalCacheManager.GetInstance().getLocalProgramSerial());
			recommond1Url = urlBuilder.toString();
			LogUtil.d("MovieManager-->getRecommnd1Url-->"+recommond1Url);
		}
		return recommond1Url;
	}

	/**
	 * 获取推荐2的URL
	 */
	public String getRecommnd2Url() {
		// Built like getRecommnd1Url but from the bottom-recommendation base, with a fixed page
		// size of 10 added before "&time=".
		String recommond2Url = null;
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if(urlList != null && !TextUtils.isEmpty(urlList.getMironoRecommenendedBottom())) {
			StringBuilder urlBuilder = new StringBuilder(urlList.getMironoRecommenendedBottom());
			if (LevelManager.GetInstance().getLevelManagerListener() != null) {
				if (LevelManager.GetInstance().getLevelManagerListener()
						.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
					urlBuilder.append("&level=1");
				}
			}
			urlBuilder.append("&pagesize=" + 10);
			urlBuilder.append("&time=" + LocalCacheManager.GetInstance().getLocalProgramSerial());
			recommond2Url = urlBuilder.toString();
			LogUtil.d("MovieManager-->getRecommnd2Url-->"+recommond2Url);
		}
		return recommond2Url;
	}
	
	/**
	 * Returns null when there is no URL list. Paging comes before the optional level flag, and
	 * unlike the recommendation URLs no "&time=" is added.
	 */
	public String getTopicListUrl(int currentPageNo, int pageSize) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if(urlList == null) {
			return null;
		}
		StringBuilder categoryUrl = new StringBuilder(urlList.getTopic());
		categoryUrl.append("&page=");
		categoryUrl.append(currentPageNo);
		categoryUrl.append("&pagesize=");
		categoryUrl.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				categoryUrl.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getTopicListUrl-->"+categoryUrl.toString());
		return categoryUrl.toString();
	}
	
	/**
	 * Same layout as getTopicListUrl, based on the getTopicAnli URL.
	 */
	public String getTopicAnliListUrl(int currentPageNo, int pageSize) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if(urlList == null) {
			return null;
		}
		StringBuilder categoryUrl = new StringBuilder(urlList.getTopicAnli());
		categoryUrl.append("&page=");
		categoryUrl.append(currentPageNo);
		categoryUrl.append("&pagesize=");
		categoryUrl.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				categoryUrl.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getTopicAnliListUrl-->"+categoryUrl.toString());
		return categoryUrl.toString();
	}
	
	/**
	 * Same layout as getTopicListUrl, based on the getTopicSansheng URL.
	 */
	public String getTopicSanshengListUrl(int currentPageNo, int pageSize) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if(urlList == null) {
			return null;
		}
		StringBuilder categoryUrl = new StringBuilder(urlList.getTopicSansheng());
		categoryUrl.append("&page=");
		categoryUrl.append(currentPageNo);
		categoryUrl.append("&pagesize=");
		categoryUrl.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				categoryUrl.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getTopicSanshengListUrl-->"+categoryUrl.toString());
		return categoryUrl.toString();
	}

	/**
	 * classesId is taken as the whole base URL, which is how getFilmsOfTopicFromID uses it.
	 */
	public String getFilmOfTopicUrl(String classesId, int pageNumner, int pageSize) {
		StringBuilder categoryUrl = new StringBuilder(classesId);
		categoryUrl.append("&page=");
		categoryUrl.append(pageNumner);
		categoryUrl.append("&pagesize=");
		categoryUrl.append(pageSize);
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener()
					.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				categoryUrl.append("&level=1");
			}
		}
		LogUtil.d("MovieManager-->getFilmOfTopicUrl-->"+categoryUrl.toString());
		return categoryUrl.toString();
	}

	/**
	 * Ranking URLs carry only pagesize, not page, so callers always get the first page of the
	 * given size.
	 */
	public String getTopRankDSJUrl(int size) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		} else {
			StringBuilder categoryUrl = new StringBuilder(urlList.getRankTeleplay());
			categoryUrl.append("&pagesize=");
			categoryUrl.append(size);
			if (LevelManager.GetInstance().getLevelManagerListener() != null) {
				if (LevelManager.GetInstance().getLevelManagerListener()
						.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
					categoryUrl.append("&level=1");
				}
			}
			LogUtil.d("getTopRankDSJUrl---Url----------->"+categoryUrl.toString());
			return categoryUrl.toString();
		}
	}

	/**
	 * Same layout as getTopRankDSJUrl, based on the film ranking URL.
	 */
	public String getTopRankFilmUrl(int size) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		} else {
			StringBuilder categoryUrl = new StringBuilder(urlList.getRankFilm());
			categoryUrl.append("&pagesize=");
			categoryUrl.append(size);
			if (LevelManager.GetInstance().getLevelManagerListener() != null) {
				if (LevelManager.GetInstance().getLevelManagerListener()
						.getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
					categoryUrl.append("&level=1");
				}
			}
			LogUtil.d("getTopRankFilmUrl---Url----------->"+categoryUrl.toString());
			return categoryUrl.toString();
		}
	}

	/**
	 * Returns "" rather than null when there is no URL list, so getFilmOfTopicUrl then builds a
	 * URL that starts with "&page=".
	 */
	public String getFilmOfTopicUrlFromId(String id) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return "";
		} else {
			StringBuilder categoryUrl = new StringBuilder(urlList.getPayList());
			categoryUrl.append("&ctype=3");
			categoryUrl.append("&column=");
			categoryUrl.append(id);
			LogUtil.d("MovieManager-->getFilmOfTopicUrlFromId-->"+categoryUrl.toString());
			return categoryUrl.toString();
		}
	}

}
