/*
 * Parses an element-text film listing into a FilmAndPageInfo. The page, pagetotal and total
 * elements set the paging values. Each content element becomes a Film filled from its mid, title,
 * imgurl and mtype children and is appended at its end tag. The contentlist end tag attaches the
 * list to the result. Call parse before getFilmAndPageInfo, which derives the page count.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VideoAbstractAndPageInfoNewParser extends BaseParser {
	private int count = 0;

	private Film film = null;
	private List<Film> filmList = null;
	private FilmAndPageInfo filmAndPageInfo = null;
	private int pageSize = 0;

	public FilmAndPageInfo getFilmAndPageInfo() {
		// pagetotal is used here as the page size: total 45 with pagetotal 20 leaves remainder 5,
		// so 2 + 1 = 3 pages. A zero or missing value leaves the page count unset.
		if (filmAndPageInfo != null && count > 0 && pageSize > 0) {
			int pageCount;
			if (count % pageSize == 0) {
				pageCount = count / pageSize;
			} else {
				pageCount = count / pageSize + 1;
			}

			filmAndPageInfo.setPageCount(pageCount);
		}
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new FilmAndPageInfo();
				filmList = new ArrayList<Film>();
				break;
			case XmlPullParser.START_TAG:

				if ("page".equals(xmlPullParser.getName())) {
					filmAndPageInfo.setPageIndex(Integer
							.parseInt(xmlPullParser.nextText()));
				}

				else if ("pagetotal".equals(xmlPullParser.getName())) {
					pageSize = Integer.parseInt(xmlPullParser.nextText());
				}

				else if ("total".equals(xmlPullParser.getName())) {
					count = Integer.parseInt(xmlPullParser.nextText());
				}

				else if ("content".equals(xmlPullParser.getName())) {
					film = new Film();
				}
				// This check is separate from the chain above, so it also runs on the content tag
				// itself, which matches no field name. Field tags outside a content element are
				// skipped because film is null there.
				if (film != null) {
					if ("mid".equals(xmlPullParser.getName())) {
						film.setMid(xmlPullParser.nextText());
					} else if ("title".equals(xmlPullParser.getName())) {
						film.setFilmName(xmlPullParser.nextText());
					} else if ("imgurl".equals(xmlPullParser.getName())) {
						film.setImgUrl(xmlPullParser.nextText());
					} else if ("mtype".equals(xmlPullParser.getName())) {
						film.setMType(xmlPullParser.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The content end tag appends and clears the film; the contentlist end tag hands
				// over the list and nulls it so the transfer happens once.
				if ("content".equals(xmlPullParser.getName())) {
					if (film != null) {
						filmList.add(film);
						film = null;
					}
				} else if ("contentlist".equals(xmlPullParser.getName())) {
					if (filmList != null) {
						filmAndPageInfo.setFilmList(filmList);
						filmList = null;
					}
				}
				break;
			}

			eventType = xmlPullParser.next();
		}

	}

}
