package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;
import java.util.List;

/** A page of films with its paging figures. */
public class FilmAndPageInfo extends BaseItem {
	private int pageCount;
	private int pageIndex;
	private int filmCount;
	private int allFilmCount;
	private String name;
	private String imageUrl;
	private List<Film> filmList;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setFilmCount(int filmCount) {
		this.filmCount = filmCount;
	}

	public int getAllFilmCount() {
		return allFilmCount;
	}

	public void setAllFilmCount(int allFilmCount) {
		this.allFilmCount = allFilmCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<Film> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<Film> filmList) {
		this.filmList = filmList;
	}
}
