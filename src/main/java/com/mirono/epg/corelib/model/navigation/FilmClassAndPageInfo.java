package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.BaseItem;
import java.util.List;

/** A page of categories. */
public class FilmClassAndPageInfo extends BaseItem {
	private int pageCount;
	private int pageIndex;
	private List<FilmClass> filmClassList;

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setFilmClassList(List<FilmClass> filmClassList) {
		this.filmClassList = filmClassList;
	}
}
