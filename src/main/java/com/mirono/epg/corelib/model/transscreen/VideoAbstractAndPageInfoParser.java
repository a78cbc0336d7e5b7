/*
 * Parses an attribute-based category listing into a FilmAndPageInfo. Category supplies pageIndex
 * and pageSize, and CategoryAbstract supplies the total count. Each VideoAbstract opens a Film
 * filled from its attributes and from child Name and Feature text, and the film is appended at its
 * own end tag. The Category end tag attaches the list to the result. getFilmAndPageInfo combines
 * count and pageSize only when called after parse, so the order in which those attributes appear
 * does not matter.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VideoAbstractAndPageInfoParser extends BaseParser {
	private int count = 0;

	private Film film = null;
	private List<Film> filmList = null;
	private FilmAndPageInfo filmAndPageInfo = null;
	private int pageSize = 0;

	public FilmAndPageInfo getFilmAndPageInfo() {
		// Ceiling division: count 31 with pageSize 10 leaves remainder 1, so 3 + 1 = 4 pages;
		// count 30 gives exactly 3. If either value is zero or missing, the page count stays
		// unset.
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

				if ("Category".equals(xmlPullParser.getName())) {
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("pageIndex".equals(xmlPullParser.getAttributeName(i))) {
							// A non-numeric pageIndex or pageSize makes parseInt throw out of
							// parse.
							filmAndPageInfo.setPageIndex(Integer
									.parseInt(xmlPullParser.getAttributeValue(i)));
						} else if ("pageSize"
								.equals(xmlPullParser.getAttributeName(i))) {
							pageSize = Integer.parseInt(xmlPullParser
									.getAttributeValue(i));
						}
					}

				} else if ("CategoryAbstract".equals(xmlPullParser.getName())) {
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xmlPullParser.getAttributeName(i))) {
							count = Integer.parseInt(xmlPullParser
									.getAttributeValue(i));
						}
					}

				} else if ("VideoAbstract".equals(xmlPullParser.getName())) {
					film = new Film();
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("videoId".equals(xmlPullParser.getAttributeName(i))) {
							film.setMid(xmlPullParser.getAttributeValue(i));
						} else if ("videoType".equals(xmlPullParser.getAttributeName(i))) {
							film.setMType(xmlPullParser.getAttributeValue(i));
						} else if ("currentEpisodCount".equals(xmlPullParser
								.getAttributeName(i))) {
							// currentEpisodCount goes to contentTrueCount and episodCount to
							// contentCount; both stay strings.
							film.setContentTrueCount(xmlPullParser
									.getAttributeValue(i));
						} else if ("episodCount".equals(xmlPullParser
								.getAttributeName(i))) {
							film.setContentCount(xmlPullParser.getAttributeValue(i));
						}

						else if ("detailUrl".equals(xmlPullParser
								.getAttributeName(i))) {
							film.setSourceUrl(xmlPullParser.getAttributeValue(i));
						}

						else if ("posterUrl".equals(xmlPullParser
								.getAttributeName(i))) {
							film.setImgUrl(xmlPullParser.getAttributeValue(i));
						}

						else if ("bigPosterUrl".equals(xmlPullParser
								.getAttributeName(i))) {
							film.setImgUrlB(xmlPullParser.getAttributeValue(i));
						}
					}

				} else if (film != null) {
					if ("Name".equals(xmlPullParser.getName())) {
						film.setFilmName(xmlPullParser.nextText());
					}
					if ("Feature".equals(xmlPullParser.getName())) {
						film.setWatchFocus(xmlPullParser.nextText());
					}
				}

				break;
			case XmlPullParser.END_TAG:
				if ("VideoAbstract".equals(xmlPullParser.getName())) {
					if (film != null) {
						// The film is added and cleared at its own end tag, so each VideoAbstract
						// yields one list entry.
						filmList.add(film);
						film = null;
					}
				}

				if ("Category".equals(xmlPullParser.getName())) {
					if (filmList != null) {
						// If Category never closes, the list is never attached and the returned
						// result carries no film list.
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
