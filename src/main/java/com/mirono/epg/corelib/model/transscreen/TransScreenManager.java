/*
 * Keeps favourites, play-resume history and a program list in a local database through DBManager,
 * and mirrors favourite and resume changes to a server. Server URLs come from AuthManager's
 * UrlList. The *FromServer methods build query URLs and parse the reply on the calling thread. The
 * plain favourite and resume methods first call checkSync, then write to the database on the
 * caller's thread and send the matching server request on a new thread through addQueue. addQueue
 * stores a failed request in the database queue and starts SyncService. checkSync copies the first
 * server page of favourites and resumes into the database and records this in a local flag so
 * later calls skip it; program entries are only ever stored locally.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.Intent;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.CollectionUtil;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.base.BaseManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 魔屏管理类
 * 
 */
public class TransScreenManager extends BaseManager {

	/**
	 * Key of the local flag that checkSync reads. Any value other than "1", including the ""
	 * default, makes checkSync pull from the server again; it is set to "1" only after both
	 * first-page fetches return a result.
	 */
	private static final String IS_SNYC = "isSnyc";
	/**
	 * Created eagerly when the class loads; with the constructor private, GetInstance is the only
	 * way to reach it.
	 */
	private static TransScreenManager instance = new TransScreenManager();
	
	private TransScreenManager() {
	}

	public static TransScreenManager GetInstance() {
		return instance;
	}

	/**
	 * 获取魔屏url
	 * 
	 * @return
	 */
	public String getBaseUrl() {
		// Returns null until AuthManager holds a UrlList; callers append query parameters straight
		// onto this value.
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		return urlList == null ? null : urlList.getTransScreen();
	}
	/**
	 * 获取魔屏断点url
	 * @return
	 */
	public String getResumeUrl() {
		// Same null rule as getBaseUrl; used by every resume request.
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		return urlList == null ? null : urlList.getTransscreenResume();
	}
	/**
	 * 获取魔屏收藏url
	 * @return
	 */
	public String getFavoriteUrl() {
		// Same null rule as getBaseUrl; used by every favourite request.
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		return urlList == null ? null : urlList.getTransscreenFavorite();
	}
	
	/**
	 * 添加收藏到服务器
	 * 
	 * @param mid
	 * @param title
	 * @param imgUrl
	 * @return
	 */
	public DataResult addFavoriteToServer(String mid, String title, String imgUrl) {
		// http地址中不能包含中文，需进行转码
		try {
			// Every Java platform must support UTF-8, so the catch is not expected to run; if it
			// did, the title would stay unencoded.
			title = URLEncoder.encode(title, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// On the favourite endpoint, ctype selects the operation: 1 adds, 2 lists a page, 3
		// deletes and 4 checks status. datetime carries the current epoch milliseconds.
		String url = getFavoriteUrl() + "&ctype=1&mid=" + mid + "&imgurl=" + imgUrl
		+ "&title=" + title + "&datetime=" + System.currentTimeMillis() + "&version="
		+ "1.0.0";
	LogUtil.d("addFavorite---Url----------->" + url);
	DataResult dataResult = null;
	// The parser runs on the calling thread. Any exception is logged and swallowed, leaving
	// dataResult null, so callers must handle a null return.
	DataResultNewParser parser = new DataResultNewParser();
	try {
		parser.setUrl(url);
		dataResult = parser.getDataResult();
	} catch (Exception e) {
		LogUtil.d("addFavorite---Exception----------->");
	}

	return dataResult;
	}
	
	/**
	 * 发送网络同步请求，失败时加入队列
	 * @param url
	 * @param paramter
	 */
	public void addQueue(String url,String paramter){
		// Both branches make the network call on the current thread; this class only calls
		// addQueue from threads it starts. A null or empty paramter selects GET, anything else
		// POST. Exceptions, including one from the queue insert, are logged and swallowed; in that
		// case nothing is queued and no service is started.
		try{
			LogUtil.d(url);
			// Stays 0 when the request succeeds, so SyncService is started only after a failed
			// request was actually queued.
			long result = 0;
			if(TextUtils.isEmpty(paramter)){
				boolean isSuccess = NetUtil.doGet(url,2,20,10);
				if(!isSuccess){
					LogUtil.d("addQueue -- >" + "fail " );
					result = DBManager.getInstance().addQueueFilm(url, paramter);
					LogUtil.d("同步数据失败");
				} else {
					LogUtil.d("addQueue -- >" + "success " );
				}
			} else {
				// A null response body counts as failure, the same as a false result from doGet.
				String paramstr = NetUtil.doPost(url,paramter);
				if(paramstr == null){
					LogUtil.d("addQueue -- >" + "fail " );
					result = DBManager.getInstance().addQueueFilm(url, paramter);
				} else {
					LogUtil.d("addQueue -- >" + "success " );
				}
			}
			// addQueueFilm returning a positive value is taken to mean the request row was stored.
			if(result > 0){
				Intent intent = new Intent();
				intent.setClass(BaseApplication.GetInstance(), SyncService.class);
				BaseApplication.GetInstance().startService(intent);
			}
	}catch(Exception e){
		LogUtil.d("addQueue---Exception----------->"+e.getMessage());
	}
	}
	/**
	 * 添加收藏信息并添加到服务器
	 * 
	 * @param mid
	 * @param title
	 * @param imgUrl
	 * @return
	 */
	public DataResult addFavorite(final String mid, final String title,
			final String imgUrl) {
		// The first call may block on two server fetches inside checkSync. The server request then
		// starts on its own thread, racing the database insert below. The caller only ever sees
		// the database outcome.
		checkSync();
		new Thread(){
			public void run() {
				// http地址中不能包含中文，需进行转码
				String str = "";
				try {
					// title is final, so the encoded form goes into a local. If encoding failed,
					// str would stay "" and an empty title would be sent, whereas
					// addFavoriteToServer keeps the raw title.
					str = URLEncoder.encode(title, "UTF-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				String url = getFavoriteUrl() + "&ctype=1&mid=" + mid + "&imgurl=" + imgUrl
				+ "&title=" + str + "&datetime=" + System.currentTimeMillis() + "&version="
				+ "1.0.0";
				// The empty parameter selects addQueue's GET path.
				addQueue(url,"");
			}
		}.start();
	
		DataResult dataResult = null;
		try {
			// The database keeps the unencoded title. A positive insert result gives code "0";
			// otherwise "1" with a message. If the insert throws, dataResult is never created and
			// null is returned.
			long result = DBManager.getInstance().addFavoriteFilm(mid, title, imgUrl);
			dataResult = new DataResult();
			if(result > 0){
				dataResult.setResultCode("0");
			} else{
				dataResult.setResultCode("1");
				dataResult.setResultText("添加收藏失败");
			}
		} catch (Exception e) {
			LogUtil.d("addFavoriteToDB---Exception----------->"+e.getMessage());
		}

		return dataResult;
	}

	/**
	 * 根据id删除数据
	 * 
	 * @param paramsIds
	 * @return
	 */
	public DataResult deleteFavoriteById(String paramsIds) {
		// paramsIds is a comma-separated list of mids, for example "5,8,9", as produced by
		// deleteFavoriteFromServer.
		String url = getFavoriteUrl() + "&ctype=3&mid="
				+ paramsIds + "&datetime=" + System.currentTimeMillis()
				+ "&version=" + "1.0.0";
		LogUtil.d("deleteFavorite---Url----------->" + url);
		LogUtil.d("deleteFavorite---midBuffer----------->" + paramsIds);
		DataResult dataResult = null;
		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(url);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteFavorite---Exception----------->");
		}

		return dataResult;
		
	}
	/**
	 * 根据id删除数据
	 * 
	 * @param paramsIds
	 * @return
	 */
	public DataResult deleteFavoriteByIdFromDB(String paramsIds) {

		DataResult dataResult = new DataResult();
		try {
			// Code "0" is set whenever cancelFavorite returns without throwing, however many rows
			// it removed.
			DBManager.getInstance().cancelFavorite(paramsIds);
			dataResult.setResultCode("0");
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("删除收藏记录失败");
			LogUtil.d("deleteFavorite---Exception----------->"+e.getMessage());
		}
		
		return dataResult;
	}
	/**
	 * 从服务器上根据记录删除，不同步去数据库
	 * @param films
	 * @return
	 */
	public DataResult deleteFavoriteFromServer(List<Film> films) {
		// Joins the mids with commas: mids 5, 8 and 9 give "5,8,9". films must be non-empty,
		// because get(0) on an empty list throws, and that is not caught here.
		StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		return deleteFavoriteById(midBuffer.toString());
	}
	/**
	 * 从服务器上和数据库上根据多个id删除用户收藏的影片
	 * 
	 * @param films
	 * @return
	 */
	public DataResult deleteFavorite(List<Film> films) {
		// Builds the same comma-joined mid string as deleteFavoriteFromServer. It is final so the
		// background thread can read it, and the database deletion uses the same string.
		checkSync();
		final StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		new Thread(){
			public void run() {
				// The parameter order differs from deleteFavoriteById, but the request is the same
				// ctype=3 deletion with the same mid list.
				String url = getFavoriteUrl() + "&mid="
						+ midBuffer.toString() + "&ctype=3&datetime=" + System.currentTimeMillis()
						+ "&version=" + "1.0.0";
				addQueue(url,"");
			}
		}.start();

		return deleteFavoriteByIdFromDB(midBuffer.toString());
	}

	/**
	 * 从服务器上删除所有收藏数据
	 * 
	 * @return
	 */
	public DataResult deleteAllFavoriteFromServer() {
		// An empty mid with ctype=3 is sent as the delete-all request. This uses DataResultParser,
		// unlike the single-delete path.
		String url = getFavoriteUrl() + "&ctype=3&mid=&datetime="
				+ System.currentTimeMillis() + "&version=" + "1.0.0";
		LogUtil.d("deleteAllFavorite---Url----------->" + url);
		DataResult dataResult = null;
		DataResultParser parser = new DataResultParser();
		try {
			parser.setUrl(url);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteAllFavorite---Exception----------->");
		}
		
		return dataResult;
	}
	
	/**
	 * 从服务器上和数据库上删除所有收藏数据
	 * 
	 * @return
	 */
	public DataResult deleteAllFavorite() {
		checkSync();
		// The delete-all request is queued in the background while the local table is cleared on
		// the caller's thread. The returned code reflects only clearFavorite.
		new Thread(){
			public void run() {
				String url = getFavoriteUrl() + "&ctype=3&mid=&datetime="
				+ System.currentTimeMillis() + "&version=" + "1.0.0";
				addQueue(url,"");
			}
		}.start();
		DataResult dataResult = new DataResult();
		
		try {
			DBManager.getInstance().clearFavorite();
			dataResult.setResultCode("0");
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("清空收藏记录失败");
			LogUtil.d("deleteAllFavoriteFromDB---Exception----------->"+e.getMessage());
		}
		return dataResult;
	}

	/**
	 * 根据分页信息获取服务器收藏列表
	 * 
	 * @param currentPageNo
	 * @param pageSize
	 * @return
	 */
	public FilmAndPageInfo getFavoriteListFromServer(int currentPageNo,
			int pageSize) {
		// ctype=2 asks for one page. checkSync calls this with page 1, so pages are numbered from
		// 1. This request carries no datetime.
		String url = getFavoriteUrl() + "&ctype=2&page=" + currentPageNo
				+ "&pagesize=" + pageSize + "&version="
				+ "1.0.0";
		LogUtil.d("getFavoriteList---Url----------->" + url);
		FilmAndPageInfo filmAndPageInfo = null;
		
		VideoAbstractAndPageInfoNewParser filmParser = new VideoAbstractAndPageInfoNewParser();
		try {
			filmParser.setUrl(url);
			filmAndPageInfo = filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("getFavoriteList---Exception----------->");
		}
		return filmAndPageInfo;
	}
	/**
	 * 根据分页信息获取用户收藏列表
	 * 
	 * @param currentPageNo
	 * @param pageSize
	 * @return
	 */
	public FilmAndPageInfo getFavoriteList(int currentPageNo,
			int pageSize) {
		checkSync();
		// After checkSync, paging is handed to FavoritePageInfoParser and its result is returned
		// as is.
		FavoritePageInfoParser favoritePageInfoParser = new FavoritePageInfoParser();
		favoritePageInfoParser.parse(currentPageNo, pageSize);
		return favoritePageInfoParser.getFilmAndPageInfo();
	}
	/**
	 * 获取电影预约/收藏列表
	 * 
	 * @param currentPageNo
	 * @param pageSize
	 * @return
	 */
	public FilmAndPageInfo getSubAndFavList(int currentPageNo,
			int pageSize) {
		// Uses the base URL with action and operation parameters rather than ctype. It is not
		// preceded by checkSync and is not stored locally.
		String url = getBaseUrl()+"&action=DoSubAndFav&operation=SubAndFavList" + "&page=" + currentPageNo
				+ "&pagesize=" + pageSize ;
		LogUtil.d("getFavoriteList---Url----------->" + url);
		FilmAndPageInfo filmAndPageInfo = null;
		VideoAbstractAndPageInfoParser filmParser = new VideoAbstractAndPageInfoParser();
		try {
			filmParser.setUrl(url);
			filmAndPageInfo = filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("getFavoriteList---Exception----------->");
		}
		return filmAndPageInfo;
	}
	

	/**
	 * 获取收藏状态，是否已经收藏
	 * 
	 * @param mid
	 * @return
	 */
	public boolean isFavoriteFromServer(String mid) {
		// ctype=4 asks whether mid is a favourite.
		String url = getFavoriteUrl() + "&ctype=4&mid=" + mid
				+ "&datetime=" + System.currentTimeMillis() + "&version="
				+ "1.0.0";
		LogUtil.d("isFavorite---Url----------->" + url);
		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(url);
			// Returns true only when a result exists and its code is "0". A null result, any other
			// code, or an exception gives false.
			if (parser.getDataResult() != null
					&& "0".equals(parser.getDataResult().getResultCode())) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			LogUtil.d("isFavorite---Exception----------->");
			return false;
		}

	}
	
	/**
	 * 获取收藏状态，是否已经收藏
	 * 
	 * @param mid
	 * @return
	 */
	public boolean isFavorite(String mid) {
		// Reads only the local database after checkSync; an exception is logged and reported as
		// false.
		checkSync();
		
		boolean isFavorite = false;
		try {
			isFavorite = DBManager.getInstance().getIsFavorite(mid);
		} catch (Exception e) {
			LogUtil.d("isFavoriteFromDB---Exception-------->"+e.getMessage());
		}

		return isFavorite;
	}

	/**
	 * 添加断点续播数据并添加到服务器
	 * 
	 * @param mid
	 * @param sid
	 * @param playTime
	 * @param filmName
	 * @param imgUrl
	 * @return
	 */
	public DataResult addResumeToServer(String mid, String sid, int playTime,
			String filmName, String imgUrl) {
		// Builds the URL through getAddResumeUrl, so this sends exactly what addResume queues in
		// the background.
		String addResumeUrl = getAddResumeUrl(mid, sid, playTime, filmName, imgUrl);
		DataResult dataResult = null;
		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(addResumeUrl);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("addResume---Exception----------->");
		}
		
		return dataResult;
	}
	
	/**
	 * 获取添加断点续播的url
	 * @param mid
	 * @param sid
	 * @param playTime
	 * @param filmName
	 * @param imgUrl
	 * @return
	 */
	public String getAddResumeUrl(String mid, String sid, int playTime,
			String filmName, String imgUrl){
		// http地址中不能包含中文，需进行转码
		try {
			// Reassigning the parameter changes only this method's copy, so callers such as
			// addResume keep and store the unencoded name.
			filmName = URLEncoder.encode(filmName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// On the resume endpoint, ctype 7 adds, 6 fetches all entries for a mid, 3 lists a page
		// and 4 deletes.
		String url = getResumeUrl() + "&ctype=7&mid=" + mid + "&sid="
				+ sid  + "&playtime="
				+ playTime + "&title=" + filmName + "&imgurl=" + imgUrl
				+ "&datetime=" + System.currentTimeMillis() + "&version="
				+ "1.0.0";
		LogUtil.d("addResume---Url----------->" + url);
		return url;
	}
	
	/**
	 * 添加断点续播数据并添加到服务器
	 * 
	 * @param mid
	 * @param sid
	 * @param playTime
	 * @param filmName
	 * @param imgUrl
	 * @return
	 */
	public DataResult addResume(String mid, String sid, int playTime,
			String filmName, String imgUrl) {
		// The URL is built before the thread starts, so datetime reflects the time of this call.
		// The database step is an upsert keyed by mid and sid.
		checkSync();
		final String url = getAddResumeUrl(mid, sid, playTime, filmName, imgUrl);
		new Thread(){
			public void run() {
				addQueue(url,"");
			}
		}.start();

		
		DataResult dataResult = new DataResult();
		try {
			// 判断数据库是否已有
			boolean isExist= DBManager.getInstance().getIsHistory(mid, sid);
			// An existing (mid, sid) row only has its play time updated; title and image stay as
			// first stored.
			if(isExist){
				// updateHistoryTime returns a row count: 0 rows gives code "1", 1 or more gives
				// "0".
				int result = DBManager.getInstance().updateHistoryTime(mid, sid, playTime);
				if(result > 0){
					dataResult.setResultCode("0");
				} else {
					dataResult.setResultCode("1");
					dataResult.setResultText("添加播放记录失败");
				}
				
			} else {
				// A new entry stores the unencoded filmName, because getAddResumeUrl encoded only
				// its own copy.
				long result = DBManager.getInstance().addHistoryFilm(mid, sid, playTime, filmName, imgUrl);
				if(result > 0){
					dataResult.setResultCode("0");
				} else{
					dataResult.setResultCode("1");
					dataResult.setResultText("添加播放记录失败");
				}
				
			} 
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("添加播放记录失败");
			LogUtil.d("addResumeToDB---Exception----------->" + e.getMessage());
		}
		
		return dataResult;
	}


	/**
	 * 获取断点续播信息
	 * 
	 * @param mid
	 * @param sid
	 * @return
	 */
	public ResumePlay getResumeInfoFromServer(String mid, String sid) {
		// The URL comes from getResumeInfoUrl on the base endpoint; any exception returns null.
		String url = getResumeInfoUrl(mid, sid);
		ResumePlay resumePlay = null;
		ResumePlayParser parser = new ResumePlayParser();
		try {
			parser.setUrl(url);
			resumePlay = parser.getResumePlay();
		} catch (Exception e) {
			LogUtil.d("getResumeInfo---Exception----------->");
		}
		return resumePlay;

	}
	/**
	 * 获取断点续播信息
	 * 
	 * @param mid
	 * @param sid
	 * @return
	 */
	public ResumePlay getResumeInfo(String mid, String sid) {
		// Wraps the database rows for (mid, sid) in a new ResumePlay. If the lookup throws, null
		// is returned rather than an empty ResumePlay.
		checkSync();
		ResumePlay resumePlay = null;
		List<ResumePlay.ResumeInfo> resumeInfos;
		try {
			resumeInfos = DBManager.getInstance().getHistoryFilms(mid,sid);
			resumePlay = new ResumePlay();
			resumePlay.setResumeInfoList(resumeInfos);
		} catch (Exception e) {
			LogUtil.d("getAllResumeInfo---Exception----------->"+e.getMessage());
			e.printStackTrace();
		}

		return resumePlay;
	}

	public String getResumeInfoUrl(String mid, String sid) {
		// mid and sid are appended without encoding.
		String url = getBaseUrl() + "&action=DoResume&operation=PlayResumeInfo&mid=" + mid
				+ "&sid=" + sid;
		LogUtil.d("getResumeInfo---Url----------->" + url);
		return url;
	}

	/**
	 * 获取所有断点续播信息
	 * 
	 * @return
	 */
	public ResumePlay getAllResumeInfoFromServer(String id) {
		// ctype=6 with the given id as mid; unlike the other resume requests it carries no
		// datetime or version.
		String url = getResumeUrl() + "&mid=" + id + "&ctype=6";
		LogUtil.d("getAllResumeInfo---Url----------->" + url);
		ResumePlay resumePlay = null;
		
		ResumePlayNewParser parser = new ResumePlayNewParser();
		try {
			parser.setUrl(url);
			resumePlay = parser.getResumePlay();
		} catch (Exception e) {
			LogUtil.d("getAllResumeInfo---Exception----------->");
		}
		return resumePlay;
	}
	/**
	 * 获取所有断点续播信息
	 * 
	 * @return
	 */
	public ResumePlay getAllResumeInfo(String id) {
		checkSync();
		ResumePlay resumePlay = null;
		List<ResumePlay.ResumeInfo> resumeInfos;
		try {
			// Same as getResumeInfo, but the lookup uses the single id only.
			resumeInfos = DBManager.getInstance().getHistoryFilms(id);
			resumePlay = new ResumePlay();
			resumePlay.setResumeInfoList(resumeInfos);
		} catch (Exception e) {
			LogUtil.d("getAllResumeInfo---Exception----------->"+e.getMessage());
			e.printStackTrace();
		}

		return resumePlay;
	}

	/**
	 * 根据id删除服务器数据
	 * 
	 * @param paramsIds
	 * @return
	 */
	public DataResult deleteResumeById(String paramsIds) {
		// paramsIds is a comma-separated mid list, as built by deleteResumeFromServer.
		String url = getResumeUrl() + "&ctype=4&mid=" + paramsIds
				+ "&datetime=" + System.currentTimeMillis() + "&version=" + "1.0.0";
		LogUtil.d("deleteResume---Url----------->" + url);
		LogUtil.d("deleteResume---midBuffer----------->" + paramsIds);
		DataResult dataResult = null;
		DataResultNewParser parser = new DataResultNewParser();
		try {
			parser.setUrl(url);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteResume---Exception----------->");
		}
		return dataResult;
	}
	/**
	 * 根据id删除数据
	 * 
	 * @param paramsIds
	 * @return
	 */
	public DataResult deleteResumeByIdFromDB(String paramsIds) {

		DataResult dataResult = new DataResult();
		try {
			// Code "0" is set whenever cancelHistory does not throw.
			DBManager.getInstance().cancelHistory(paramsIds);
			dataResult.setResultCode("0");
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("删除播放记录失败");
			LogUtil.d("deleteResumeByIdFromDB---Exception----------->"+e.getMessage());
		}
		return dataResult;
	}
	
	/**
	 * 从服务器上根据多个id删除用户播放的影片
	 * 
	 * @param films
	 * @return
	 */
	public DataResult deleteResumeFromServer(List<ResumeFilm> films) {
		// Same comma join and non-empty requirement as deleteFavoriteFromServer.
		StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		return deleteResumeById(midBuffer.toString());
	}
	/**
	 * 从服务器和数据库上根据多个id删除用户播放的影片
	 * 
	 * @param films
	 * @return
	 */
	public DataResult deleteResume(List<ResumeFilm> films) {
		// midBuffer feeds the background server request and idBuffer feeds the database deletion.
		// Both are built from getMid in list order, so for mids 5 and 8 both hold "5,8".
		checkSync();
		final StringBuffer midBuffer = new StringBuffer();
		midBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				midBuffer.append(",");
				midBuffer.append(films.get(i).getMid());
			}
		}
		new Thread(){
			public void run() {
				String url = getResumeUrl() + "&ctype=4&mid=" + midBuffer.toString()
				+ "&datetime=" + System.currentTimeMillis() + "&version=" + "1.0.0";
				addQueue(url,"");
			}
		}.start();
		
		StringBuffer idBuffer = new StringBuffer();
		idBuffer.append(films.get(0).getMid());
		if (films.size() > 1) {
			for (int i = 1; i < films.size(); i++) {
				idBuffer.append(",");
				idBuffer.append(films.get(i).getMid());
			}
		}
		return deleteResumeByIdFromDB(idBuffer.toString());
	}

	/**
	 * 从服务器上删除所有的播放记录
	 * 
	 * @return
	 */
	public DataResult deleteAllResumeFromServer() {
		// Here the empty mid comes last, after version; it is the resume counterpart of the
		// favourite delete-all request.
		String url = getResumeUrl() + "&ctype=4&datetime=" + System.currentTimeMillis() + "&version=" + "1.0.0&mid=";
		LogUtil.d("deleteAllResume---Url----------->" + url);
		
		DataResult dataResult = null;
		DataResultParser parser = new DataResultParser();
		try {
			parser.setUrl(url);
			dataResult = parser.getDataResult();
		} catch (Exception e) {
			LogUtil.d("deleteAllResume---Exception----------->");
		}
		return dataResult;
	}
	/**
	 * 从服务器和数据库上删除所有的播放记录
	 * 
	 * @return
	 */
	public DataResult deleteAllResume() {
		checkSync();
		// The server clear is queued in the background and the local history is cleared here; only
		// the local outcome is returned.
		new Thread(){
			public void run() {
				String url = getResumeUrl() + "&ctype=4&datetime=" + System.currentTimeMillis() + "&version=" + "1.0.0&mid=";
				addQueue(url,"");
			}
		}.start();
		
		
		DataResult dataResult = new DataResult();
		try {
			DBManager.getInstance().clearHistory();
			dataResult.setResultCode("0");
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("清空播放记录失败");
			LogUtil.d("deleteAllResumeFromDB---Exception----------->"+e.getMessage());
		}

		return dataResult;
	}

	/**
	 * 根据分页信息获取服务器断点续播列表
	 * 
	 * @param currentPageNo
	 * @param pageSize
	 * @return
	 */
	public ResumeAndPageInfo getResumeListFromServer(int currentPageNo,
			int pageSize) {
		// ctype=3 lists one page of server resume entries; checkSync requests page 1 with size 24.
		String url = getResumeUrl() + "&ctype=3&page=" + currentPageNo + "&pagesize="
				+ pageSize + "&version=" + "1.0.0&datetime=" + System.currentTimeMillis();
		LogUtil.d("getResumeList---Url----------->" + url);
		
		ResumeAndPageInfo filmAndPageInfo = null;
		
		ResumeAndPageInfoNewParser parser = new ResumeAndPageInfoNewParser();
		try {
			parser.setUrl(url);
			filmAndPageInfo = parser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("getResumeList---Exception----------->");
		}
		return filmAndPageInfo;
	}
	/**
	 * 根据分页信息获取用户断点续播列表
	 * 
	 * @param currentPageNo
	 * @param pageSize
	 * @return
	 */
	public ResumeAndPageInfo getResumeList(int currentPageNo,
			int pageSize) {
		checkSync();
		// After checkSync, paging is handed to HistoryPageInfoParser.
		HistoryPageInfoParser historyPageInfoParser = new HistoryPageInfoParser();
		historyPageInfoParser.parse(currentPageNo, pageSize);
		return historyPageInfoParser.getFilmAndPageInfo();
	}

	/**
	 * 获取所有节目单信息
	 * 
	 * @return
	 */
	public List<ProgramFilm> getProgramList() {
		// Program entries are read only from the database; an exception yields null.
		List<ProgramFilm> programFilms = null;
		try {
			programFilms = DBManager.getInstance().getProgramFilms();
		} catch (Exception e) {
			LogUtil.d("getProgramInfo---Exception----------->"+e.getMessage());
			e.printStackTrace();
		}
		return programFilms;
	}
	/**
	 * 获取所有节目单信息个数
	 * 
	 * @return
	 */
	public int getProgramCount() {
		// An exception returns 0, which looks the same as an empty program list.
		int count=0;
		try {
			count = DBManager.getInstance().getProgramCount();
		} catch (Exception e) {
			LogUtil.d("getProgramCount---Exception----------->"+e.getMessage());
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 删除节目单信息
	 * 
	 * @param programMap
	 * @return
	 */
	public DataResult deleteProgram(Map<Integer, ProgramFilm> programMap) {
		// Map keys are ignored; ids come from the values' getId, in entrySet order. For values
		// with ids 3 and 7, the buffer is ",3,7" and the substring gives "3,7".
		StringBuffer buffer=new StringBuffer();
		for (Map.Entry<Integer, ProgramFilm> entry:programMap.entrySet()) {
			buffer.append(",");
			buffer.append(entry.getValue().getId());
		}
		String ids = buffer.toString();
		// Drops the leading comma. The map must be non-empty: an empty map leaves ids as "", and
		// substring(1, 0) throws, which is not caught here.
		ids = ids.substring(1, ids.length());
		return deleteProgramByIdFromDB(ids);
	}
	/**
	 * 删除节目单信息
	 * 
	 * @param paramsIds
	 * @return
	 */
	public DataResult deleteProgramByIdFromDB(String paramsIds) {
		DataResult dataResult = new DataResult();
		try {
			// Receives the comma-joined id string; code "0" means only that no exception was
			// thrown.
			DBManager.getInstance().cancelProgram(paramsIds);
			dataResult.setResultCode("0");
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("删除节目单记录失败");
			LogUtil.d("deleteProgram---Exception----------->"+e.getMessage());
		}
		
		return dataResult;
	}
	
	/**
	 * 删除节目单通过mid
	 * 
	 * @param mid
	 * @return
	 */
	public DataResult deleteProgramByMid(String mid) {

		DataResult dataResult = new DataResult();
		try {
			// Deletes by mid rather than by row id, with the same result-code rule.
			DBManager.getInstance().cancelProgramMid(mid);
			dataResult.setResultCode("0");
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("删除节目单记录失败");
			LogUtil.d("deleteProgram---Exception----------->"+e.getMessage());
		}
		
		return dataResult;
	}

	/**
	 * 添加节目单信息，已存在时更新
	 * 
	 * @param mid
	 * @param sid
	 * @param imgurl
	 * @param playTime
	 * @param title
	 * @return
	 */
	public DataResult addProgram(String mid,String sid,String imgurl,int playTime,String title) {
		DataResult dataResult = new DataResult();
		try {
			// Upsert keyed by mid alone. For an existing mid, the stored sid, image, play time and
			// title are replaced; for a new mid, the code reflects the insert result.
			boolean isExist = DBManager.getInstance().getIsProgram(mid);
			if(isExist){
				DBManager.getInstance().updateProgram(mid,sid,imgurl, playTime, title);
			} else {
				long result = DBManager.getInstance().addProgramFilm(mid,sid,imgurl, playTime, title);
				if(result > 0){
					dataResult.setResultCode("0");
				} else{
					dataResult.setResultCode("1");
					dataResult.setResultText("添加节目记录失败");
				}
			}
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("添加节目单记录失败");
			LogUtil.d("addResumeToDB---Exception----------->" + e.getMessage());
		}
		return dataResult;
	}
	
	/**
	 * 更新节目单
	 * @param id
	 * @param programFilm
	 * @return
	 */
	public DataResult updateProgram(String id,ProgramFilm programFilm) {
		DataResult dataResult=new DataResult();
		try {
			// Updates the row named by id, taking every field from programFilm; the film name is
			// stored as the title.
			int result = DBManager.getInstance().updateProgram(id,programFilm.getMid(),programFilm.getSid(),programFilm.getImgurl(), programFilm.getPlayTime(), programFilm.getFilmName());
			if(result > 0){
				dataResult.setResultCode("0");
			} else{
				dataResult.setResultCode("1");
				dataResult.setResultText("添加节目记录失败");
			}
		} catch (Exception e) {
			dataResult.setResultCode("1");
			dataResult.setResultText("添加节目单记录失败");
			LogUtil.d("addResumeToDB---Exception----------->" + e.getMessage());
		}
		return dataResult;
	}

	/**
	 * 判断节目单是否存在mid已经保存
	 * @param mid
	 * @return
	 */
	public boolean isProgram(String mid){
		boolean isProgram = false;
		try{
			// Local lookup only; an exception is logged and reported as false.
			isProgram = DBManager.getInstance().getIsProgram(mid);
		} catch(Exception e){
			LogUtil.d("isProgramFromDB---Exception-------->"+e.getMessage());
		}
		return isProgram;
	}
	
	/**
	 * Runs on the caller's thread, so the first call from any sync-checking method blocks on two
	 * server requests. Only page 1 with page size 24 is requested for favourites and for resumes.
	 * Insert failures are logged and do not stop the flag from being set.
	 */
	public void checkSync(){
		if(!"1".equals(LocalManager.GetInstance().getLocal(IS_SNYC, ""))){
			LogUtil.d("checkSync--------> the IS_SNYC file is not exist");
			FilmAndPageInfo infoInfo = getFavoriteListFromServer(1, 24);
			if(infoInfo != null && !CollectionUtil.isEmpty(infoInfo.getFilmList())){
				try{
					DBManager.getInstance().addFavoriteFilms(infoInfo.getFilmList());
				} catch(Exception e){
					LogUtil.d("checkSync---getFavoriteListFromServer----------->"+e.getMessage());
				}
			}
			ResumeAndPageInfo resumeAndPageInfo = getResumeListFromServer(1, 24);
			if(resumeAndPageInfo != null && !CollectionUtil.isEmpty(resumeAndPageInfo.getFilmList())){
				try{
					DBManager.getInstance().addHistoryFilms(resumeAndPageInfo.getFilmList());
				}  catch(Exception e){
					LogUtil.d("checkSync---getResumeListFromServer----------->"+e.getMessage());
				}
			}
			// The flag is set when both fetches returned an object, even if their lists were
			// empty. If either returned null, the next call tries the whole import again.
			if(infoInfo != null && resumeAndPageInfo != null){
				LocalManager.GetInstance().saveLocal(IS_SNYC, "1");
			}
		} else {
			LogUtil.d("checkSync--------> the IS_SNYC file is exist");
		}
	}
}
