/*
 * Builds one page of history entries from DBManager into a ResumeAndPageInfo, with the page count
 * taken from the total history count. Read the result through getFilmAndPageInfo after parse.
 */
package com.mirono.epg.corelib.model.transscreen;

import java.util.ArrayList;
import java.util.List;

public class HistoryPageInfoParser{
	
	private List<ResumeFilm> filmList = new ArrayList<ResumeFilm>();
	private ResumeAndPageInfo filmAndPageInfo = null;
	
	public ResumeAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	public void parse(int currentPageNo, int pageSize) {
		int count = DBManager.getInstance().getHistoryFilmCount();
		int pageCount = 0;
		
		if (count % pageSize == 0) {
			pageCount = count / pageSize;
		} else {
			pageCount = (count / pageSize) + 1;
		}
		
		filmAndPageInfo = new ResumeAndPageInfo();
		filmAndPageInfo.setPageCount(pageCount);
		
		// With no history, no page index is set and the list keeps its earlier value, which is
		// empty on the first call.
		if (count > 0) {			
			filmList = DBManager.getInstance().getHistoryFilms(currentPageNo, pageSize);
			filmAndPageInfo.setPageIndex(currentPageNo);
		} 
		filmAndPageInfo.setFilmList(filmList);
		
	}

}
