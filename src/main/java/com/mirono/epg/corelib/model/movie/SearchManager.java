/*
 * Builds request URLs for film search, label lists, channel browsing and related-film lookups,
 * then hands each URL to a parser and returns what it produces. Every URL starts from an endpoint
 * held in the UrlList that AuthManager supplies; when that list is null, the URL builders return
 * null and the label methods return null without calling a parser. A children level, reported by
 * the LevelManager listener, adds extra query parameters. Parser exceptions are logged and
 * swallowed, so callers see null instead of an exception.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchManager {
	public static SearchManager GetInstance() {
		return instance;
	}

	public enum SearchType {
		JianPin, QuanPin, Keyword, All
	}

	public enum SortType {
		New, Hot
	}

	/**
	 * Created eagerly when the class loads, so GetInstance never returns null and all callers
	 * share this one instance.
	 */
	private static SearchManager instance = new SearchManager();

	private SearchManager() {

	}

	/**
	 * Same as the seven-argument search with years set to null, so no &years parameter is sent.
	 */
	public FilmAndPageInfo searchByCpids(String keyWord, int page, int pagesize,
			SearchType type, String mtype, String cpids) {
		return search(keyWord, page, pagesize, type, mtype, null, cpids);
	}

	public FilmAndPageInfo search(String keyWord, int page, int pagesize,
			SearchType type, String mtype) {
		// Passing null for years means getSearchUrl leaves out the &years parameter.
		return search(keyWord, page, pagesize, type, mtype, null);
	}

	/**
	 * Returns the parsed page, or null when the parser yields nothing or throws; the exception is
	 * only logged.
	 */
	public FilmAndPageInfo search(String keyWord, int page, int pagesize,
			SearchType type, String mtype, String years) {
		String url = getSearchUrl(keyWord, page, pagesize, type, mtype, years);

		Log.d("sj", "search ---  url ------->>" + url);

		FilmAndPageInfo info = null;
		MovieInfoParser parser = new MovieInfoParser();
		try {
			parser.setUrl(url);
			info = parser.getFilmAndPageInfo();
			if (info != null) {
				return info;
			}
		} catch (Exception e) {
			LogUtil.d("SearchManager-->search-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	public FilmAndPageInfo search(String keyWord, int page, int pagesize,
			SearchType type, String mtype, String years, String cpids) {
		String url = getSearchUrl(keyWord, page, pagesize, type, mtype, years);
		// Appended after &limit without URL encoding, so cpids must already be URL-safe; a null
		// cpids is concatenated as the text null.
		url += "&cpidsInclude=" + cpids;
		LogUtil.d("SearchManager-->searchByCpids-->" + url);
		FilmAndPageInfo info = null;
		MovieInfoParser parser = new MovieInfoParser();
		try {
			parser.setUrl(url);
			info = parser.getFilmAndPageInfo();
			if (info != null) {
				return info;
			}
		} catch (Exception e) {
			LogUtil.d("SearchManager-->search-->Exception");
			LogUtil.d(e.toString());
		}
		return null;
	}

	/**
	 * 获取标签数据
	 * <p>
	 * 接口参数 &ctype=102&cate=
	 * 
	 * @param cate
	 *            标签分类
	 * @return 标签数据list
	 */
	public List<Label> getLabelList(String cate) {
		List<Label> labels = null;
		UrlList list = AuthManager.GetInstance().getUrlList();
		if (list == null) {
			return labels;
		}
		// The pay-list endpoint serves labels (ctype=102), channel listings (ctype=103) and film
		// types (ctype=105), chosen by ctype; cate is appended as given, not encoded.
		StringBuffer url = new StringBuffer(list.getPayList());
		url.append("&ctype=102").append("&cate=").append(cate);
		LogUtil.d("getLabelList---Url----------->" + url.toString());
		LabelParser parser = new LabelParser();
		try {
			parser.setUrl(url.toString());
			labels = parser.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getLabelList-->Exception");
			LogUtil.d(e.toString());
		}
		return labels;
	}
	/**
	 * Same request as getLabelList, but filtered by &mtype instead of &cate.
	 */
	public List<Label> getLabelListByMType(String mtype) {
		List<Label> labels = null;
		UrlList list = AuthManager.GetInstance().getUrlList();
		if (list == null) {
			return labels;
		}
		StringBuffer url = new StringBuffer(list.getPayList());
		url.append("&ctype=102").append("&mtype=").append(mtype);
		LogUtil.d("getLabelListByMType---Url----------->" + url.toString());
		LabelParser parser = new LabelParser();
		try {
			parser.setUrl(url.toString());
			labels = parser.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getLabelList-->Exception");
			LogUtil.d(e.toString());
		}
		return labels;
	}

	/***
	 * 根据标签搜索影片
	 * 
	 * @param mType
	 *            影片类型
	 * @param time
	 *            年代
	 * @param zone
	 *            地区
	 * @param style
	 *            类型
	 * @param pageNo
	 *            当前页
	 * @param pageSize
	 *            每页显示个数
	 * @param sortType
	 *            排序
	 * @return 影片及分页数据
	 */
	public FilmAndPageInfo searchMoviesInChannel(String mType, String time,
			String zone, String style, int pageNo, int pageSize,
			SortType sortType) {
		FilmAndPageInfo info = null;
		String url = getSearchMoviesInChannelUrl(mType, time, zone, style,
				pageNo, pageSize, sortType);
		// Uses FilmParser, unlike the other film queries here, which use MovieInfoParser; the
		// result is null if the parser throws.
		FilmParser parser = new FilmParser();
		try {
			parser.setUrl(url);
			info = parser.getFilmAndPageInfo();

		} catch (Exception e) {
			LogUtil.d("SearchManager-->searchMoviesInChannel-->Exception");
			LogUtil.d(e.toString());
		}
		return info;

	}

	/**
	 * 获取相关推荐数据
	 * <p>
	 * 接口参数:&format=1&mid=&limit=
	 * 
	 * @param mid
	 *            当前影片的mid号
	 * @param limit
	 *            返回影片的数量
	 * @return 相关推荐影片数据
	 */
	public List<Film> getRelatedMovies(String mid, int limit) {

		List<Film> filmList = null;

		String url = getRelatedMoviesUrl(mid, limit);

		LogUtil.d("getRelatedMovies---Url----------->" + url);

		FilmAndPageInfo info = null;
		MovieInfoParser parser = new MovieInfoParser();
		try {
			parser.setUrl(url);
			info = parser.getFilmAndPageInfo();
			if (info != null) {
				// Only the film list is kept; any paging data in the parsed info is dropped.
				filmList = info.getFilmList();
			}
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getRelatedMovies-->Exception");
			LogUtil.d(e.toString());
		}
		return filmList;
	}

	/**
	 * 获取影片类型标签
	 * <p>
	 * 接口参数:&ctype=105&cate=movietypeepg
	 * 
	 * @return 影片类型list
	 */
	public List<Mtype> getMTypeLabel() {

		List<Mtype> mtypes = null;

		UrlList list = AuthManager.GetInstance().getUrlList();

		if (list == null) {
			return mtypes;
		}

		StringBuffer url = new StringBuffer(list.getPayList());

		// The query is fixed, so every call requests the same film-type label list.
		url.append("&ctype=105&cate=movietypeepg");
		LogUtil.d("getMTypeLabel---Url----------->" + url.toString());
		MtypeParser parser = new MtypeParser();
		try {
			parser.setUrl(url.toString());
			mtypes = parser.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getRelatedMovies-->Exception");
			LogUtil.d(e.toString());
		}
		return mtypes;
	}

	public String getRelatedMoviesUrl(String mid, int limit) {
		String url = null;

		UrlList list = AuthManager.GetInstance().getUrlList();
		if (list == null)
			return null;

		// Returns null when the related endpoint is missing or empty, so getRelatedMovies passes a
		// null URL to its parser.
		if (TextUtils.isEmpty(list.getRelated())) {
			return null;
		}

		StringBuilder sb = new StringBuilder(list.getRelated());
		// With no listener registered, no level parameter is added. For example, base B, mid m1
		// and limit 10 at children level give B&type=2&format=1&mid=m1&limit=10.
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&type=2");
			}
		}
		sb.append("&format=1").append("&mid=").append(mid).append("&limit=")
				.append(limit);

		url = sb.toString();
		return url;
	}

	public String getSearchUrl(String keyWord, int page, int pagesize,
			SearchType type, String mtype, String years) {

		UrlList list = AuthManager.GetInstance().getUrlList();

		if (list == null) {
			return null;
		}

		StringBuffer url = new StringBuffer(list.getSearchAll());

		// JianPin searches pyacronym and QuanPin searches pyname. All adds no field parameter.
		// Keyword, and a null type, fall through to cnname.
		if (type == SearchType.JianPin) {
			url.append("&field=pyacronym");
		} else if (type == SearchType.QuanPin) {
			url.append("&field=pyname");
		} else if (type == SearchType.All) {

		} else {
			url.append("&field=cnname");
		}

		if (!TextUtils.isEmpty(mtype)) {
			url.append("&mtype=");
			url.append(mtype);
		}
		if (!TextUtils.isEmpty(years)) {
			url.append("&years=");
			url.append(years);
		}
		// Children level sends searchtype=3 and any other level sends 2; with no listener
		// registered, searchtype is left out.
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				url.append("&searchtype=3");
			} else {
				url.append("&searchtype=2");
			}
		}
		url.append("&keyword=");
		try {
			// keyWord must not be null, because URLEncoder.encode throws a NullPointerException on
			// null. UTF-8 is always supported, so the catch branch is not reached in practice.
			url.append(URLEncoder.encode(keyWord, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Page and page size are sent exactly as given, for example &pg=2&limit=20; no range check
		// is made.
		url.append("&pg=");
		url.append(page);
		url.append("&limit=");
		url.append(pagesize);

		LogUtil.d("getSearchUrl---Url----------->" + url.toString());
		return url.toString();
	}

	public String getSearchMoviesInChannelUrl(String mType, String time,
			String zone, String type, int pageNo, int pageSize,
			SortType sortType) {

		UrlList list = AuthManager.GetInstance().getUrlList();

		if (list == null) {
			return null;
		}

		StringBuffer url = new StringBuffer(list.getPayList());

		// zone, time and type must not be null. Each is Base64-encoded with NO_WRAP, so no line
		// breaks enter the URL, using the platform default charset from getBytes. mType is sent
		// raw.
		url.append("&ctype=103")
				.append("&typekey=5")
				.append("&mtype=")
				.append(mType)
				.append("&zone=")
				.append(Base64.encodeToString(zone.getBytes(), Base64.NO_WRAP))
				.append("&time=")
				.append(Base64.encodeToString(time.getBytes(), Base64.NO_WRAP))
				.append("&style=")
				.append(Base64.encodeToString(type.getBytes(), Base64.NO_WRAP))
				.append("&page=").append(pageNo).append("&pagesize=")
				.append(pageSize);
		// Only Hot maps to sort=1; New and null both send sort=2.
		if (sortType == SortType.Hot) {
			url.append("&sort=1");
		} else {
			url.append("&sort=2");
		}
		// Only the children level adds level=1; with no listener registered, or any other level,
		// the parameter is left out.
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				url.append("&level=").append("1");
			}
		}
		LogUtil.d("searchMoviesInChannel---Url----------->" + url.toString());
		return url.toString();
	}
}
