/*
 * Pull-parses a resume-record XML response, where paging values and each record's fields arrive as
 * element text, into a ResumeAndPageInfo with a page index, page count and a list of ResumeFilm.
 * START_DOCUMENT creates the result and the list. Each content start tag opens a film that the
 * following field tags fill. Its end tag appends the film, and the contentlist end tag hands the
 * list to the result. Call parse before getFilmAndPageInfo.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResumeAndPageInfoNewParser extends BaseParser {

	private ResumeFilm film = null;
	private List<ResumeFilm> filmList = null;
	private ResumeAndPageInfo filmAndPageInfo = null;
	private int count = 0;
	private int pageSize = 0;

	/**
	 * Returns null if parse never saw START_DOCUMENT; the pagetotal value is copied straight in as
	 * the page count, with no division by total.
	 */
	public ResumeAndPageInfo getFilmAndPageInfo() {
		if (filmAndPageInfo != null) {
			filmAndPageInfo.setPageCount(pageSize);
		}
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		// The loop starts from the parser's current event, so the result and list exist only if
		// parse is called before the parser has moved past START_DOCUMENT.
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new ResumeAndPageInfo();
				filmList = new ArrayList<ResumeFilm>();
				break;
			case XmlPullParser.START_TAG:

				if ("page".equals(xmlPullParser.getName())) {
					// nextText consumes the element's text and leaves the parser on its END_TAG;
					// empty or non-numeric text makes parseInt throw, which leaves parse.
					filmAndPageInfo.setPageIndex(Integer
							.parseInt(xmlPullParser.nextText()));
				} else if ("total".equals(xmlPullParser.getName())) {
					count = Integer.parseInt(xmlPullParser.nextText());
				} else if ("pagetotal".equals(xmlPullParser.getName())) {
					pageSize = Integer.parseInt(xmlPullParser.nextText());
				}

				else if ("content".equals(xmlPullParser.getName())) {
					// The field tags below write into this film, so they have to sit inside a
					// content element.
					film = new ResumeFilm();
				}

				else if ("mid".equals(xmlPullParser.getName())) {
					film.setMid(xmlPullParser.nextText());
				} else if ("title".equals(xmlPullParser.getName())) {
					film.setFilmName(xmlPullParser.nextText());
				} else if ("sid".equals(xmlPullParser.getName())) {
					film.setSid(xmlPullParser.nextText());
				} else if ("fid".equals(xmlPullParser.getName())) {
					film.setFid(xmlPullParser.nextText());
				} else if ("playtime".equals(xmlPullParser.getName())) {
					film.setPlayTime(xmlPullParser.nextText());
				} else if ("imgurl".equals(xmlPullParser.getName())) {
					film.setImgUrl(xmlPullParser.nextText());
				} else if ("totaltime".equals(xmlPullParser.getName())) {
					film.setTotalTime(xmlPullParser.nextText());
				}

				break;
			case XmlPullParser.END_TAG:
				if ("content".equals(xmlPullParser.getName())) {
					if (film != null) {
						// Clearing film after adding it means the next content element starts from
						// an empty ResumeFilm.
						filmList.add(film);
						film = null;
					}
				}

				if ("contentlist".equals(xmlPullParser.getName())) {
					if (filmList != null) {
						// After the list is handed over, filmList is nulled so the null check
						// skips any later contentlist end tag.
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
