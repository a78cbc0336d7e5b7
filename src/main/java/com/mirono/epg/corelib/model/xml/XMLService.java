/*
 * Bound Android service that runs cache downloads on background threads. Clients bind, obtain the
 * instance through MyBinder.getService, and call its methods directly. loadMainCate stores the
 * main category list in a field that GetCatesThread then walks, downloading each category not
 * already cached. loadFilms starts GetFilmsThread to save every page of one channel. Each thread
 * creates its own XMLHelper, so the cache level and root path in force at that moment decide where
 * files go.
 */
package com.mirono.epg.corelib.model.xml;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;

import java.util.List;

public class XMLService extends Service {
	private MyBinder myBinder = new MyBinder();
	/**
	 * Shared with GetCatesThread, which reads it on its own thread; a later loadMainCate replaces
	 * it while an earlier thread may still be iterating.
	 */
	private List<FilmClass> maincate = null;
	private GetCatesThread catesThread = null;
	private GetFilmsThread filmsThread = null;

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("XMLService--->onBind");
		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.d("XMLService--->onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("XMLService--->onUnbind");

		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.d("XMLService--->onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("XMLService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		LogUtil.d("XMLService--->onDestroy");
		super.onDestroy();
	}

	/**
	 * Returns false and starts nothing when the manager gives no info or an empty list. Otherwise
	 * it asks the previous thread to stop before starting a new one.
	 */
	public boolean loadMainCate() {
		FilmClassInfo info = NavigationManager.GetInstance()
				.getMainCategoryList();
		if (info != null) {
			maincate = info.getFilmList();
			if (maincate != null && maincate.size() > 0) {
				if (catesThread != null) {
					catesThread.interrupt();
				}
				catesThread = new GetCatesThread();
				catesThread.start();
				return true;
			}

		}
		return false;
	}
	
	/**
	 * Only reports whether the manager returned a non-empty list; nothing is written to the cache
	 * here.
	 */
	public boolean loadRecommnd1(){
		List<Film> recommnds = MovieManager.GetInstance()
				.getRecommendMovies();
		if (recommnds != null && recommnds.size() > 0) {
			return true;
		}
		return false;
		
	}
	public boolean loadRecommnd2(){
		List<Film> recommnds = MovieManager.GetInstance()
				.getMironoRecommenendedBottom();
		if (recommnds != null && recommnds.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * A missing or stale page directory is deleted, so the caller can reload the channel from
	 * empty instead of mixing old and new pages.
	 */
	public boolean checkFilms(String channelCode) {
		XMLHelper helper = new XMLHelper();
		boolean result = helper.checkMoviesDirExists(channelCode);
		if(!result){
			helper.deleteMoviesDir(channelCode);
		}
		return result;
	}

	public void loadFilms(String channelCode, String url, int totalPage,
			int pageSize) {
		if (filmsThread != null) {
			filmsThread.interrupt();
		}
		filmsThread = new GetFilmsThread(channelCode, url, totalPage, pageSize);
		filmsThread.start();
	}

	public void clearCache() {
		XMLHelper helper = new XMLHelper();
		helper.clearXmlCache();
	}

	public class MyBinder extends Binder {

		public XMLService getService() {
			return XMLService.this;
		}

	}

	public class GetFilmsThread extends Thread {
		private String mCode = null;
		private String mUrl = null;
		private int mTotalPage = 0;
		private int mPageSize = 0;

		public GetFilmsThread(String code, String url, int totalPage,
				int pageSize) {
			mCode = code;
			mUrl = url;
			mTotalPage = totalPage;
			mPageSize = pageSize;
		}

		@Override
		public void run() {
			LogUtil.d("GetFilmsThread-----start--->" + mCode);
			XMLHelper helper = new XMLHelper();
			// Pages are numbered from 1 through mTotalPage, so a total of 3 writes files "1", "2"
			// and "3", and a total of 0 or less writes nothing. saveMovies results are ignored, so
			// a failed page is just absent.
			for (int i = 1; i <= mTotalPage; i++) {
				String loadUrl = MovieManager.GetInstance()
						.getCurrentPageUrl(mUrl, i, mPageSize);
				helper.saveMovies(mCode, loadUrl, i);
			}
		}
	}

	public class GetCatesThread extends Thread {

		@Override
		public void run() {
			LogUtil.d("XMLService--->GetCatesThread-----start--->");
			for (int i = 0; i < maincate.size(); i++) {
				XMLHelper helper = new XMLHelper();
				// Channels whose cache is present and within the age limit are skipped; only
				// missing or expired ones are downloaded.
				if (helper.checkCategoryExists(
						maincate.get(i).getChannelCode()) == false) {

					helper.saveCategory(maincate.get(i)
							.getChannelCode(), NavigationManager
							.GetInstance().getCategoryListUrl(maincate.get(i)
									.getFilmClassUrl()));
				}
			}
		}
	}
}
