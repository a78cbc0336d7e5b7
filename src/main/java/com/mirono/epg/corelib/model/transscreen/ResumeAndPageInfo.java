package com.mirono.epg.corelib.model.transscreen;

import java.util.List;

/** A page of the play history. */
public class ResumeAndPageInfo {
	private int pageCount;
	private int pageIndex;
	private List<ResumeFilm> filmList;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<ResumeFilm> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<ResumeFilm> filmList) {
		this.filmList = filmList;
	}
}
