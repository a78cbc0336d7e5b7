/*
 * Builds one page of favorite films from DBManager. The total count sets the page count, and the
 * films for the requested page are fetched only when any exist. Read the result through
 * getFilmAndPageInfo after parse.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoritePageInfoParser {
	private List<Film> filmList = new ArrayList<Film>();
	private FilmAndPageInfo filmAndPageInfo = null;
	
	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	public void parse(int currentPageNo, int pageSize) {
		int count = DBManager.getInstance().getFavoriteFilmCount();
		int pageCount = 0;
		
		// Rounds up, so 25 favorites at pageSize 10 give 3 pages and 0 give 0. pageSize must be
		// nonzero or the modulo throws.
		if (count % pageSize == 0) {
			pageCount = count / pageSize;
		} else {
			pageCount = (count / pageSize) + 1;
		}
		
		filmAndPageInfo = new FilmAndPageInfo();
		filmAndPageInfo.setPageCount(pageCount);
		
		if (count > 0) {			
			filmList = DBManager.getInstance().getFavoriteFilms(currentPageNo, pageSize);
			filmAndPageInfo.setPageIndex(currentPageNo);
		} 
		filmAndPageInfo.setFilmList(filmList);
		
	}

}
