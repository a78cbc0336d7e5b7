/*
 * Parses an attribute-based play-records XML format into a ResumeAndPageInfo. PlayRecords carries
 * the paging attributes, and VideoAbstract opens a ResumeFilm. Content and PlayInfo attributes add
 * the episode id, index and play progress to that film, and Name and Feature child text add the
 * title and watch focus. The isContent flag tells the video's Name apart from the episode's Name.
 * Record end tags append the film to the list, and the PlayRecords end tag attaches the list to
 * the result. Call parse first; getFilmAndPageInfo then derives the page count from count and
 * pageSize.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResumeAndPageInfoParser extends BaseParser {

	private ResumeFilm film = null;
	private List<ResumeFilm> filmList = null;
	private ResumeAndPageInfo filmAndPageInfo = null;
	private int count = 0;
	private int pageSize = 0;

	public ResumeAndPageInfo getFilmAndPageInfo() {
		// Ceiling division: count 23 with pageSize 10 leaves remainder 3, giving 2 + 1 = 3 pages;
		// count 20 divides exactly into 2. If either value is zero or missing, the page count is
		// left unset.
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

	/**
	 * Stays true only between a Content start tag and its end tag.
	 */
	private boolean isContent = false;// 标记是否为分集

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new ResumeAndPageInfo();
				filmList = new ArrayList<ResumeFilm>();
				break;
			case XmlPullParser.START_TAG:
				if ("PlayRecords".equals(xmlPullParser.getName())) {
					// Attribute names are matched exactly and case-sensitively; unknown attributes
					// are ignored.
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("pageIndex".equals(xmlPullParser.getAttributeName(i))) {
							filmAndPageInfo.setPageIndex(Integer
									.parseInt(xmlPullParser.getAttributeValue(i)));
						} else if ("pageSize"
								.equals(xmlPullParser.getAttributeName(i))) {
							pageSize = Integer.parseInt(xmlPullParser
									.getAttributeValue(i));
						} else if ("count".equals(xmlPullParser.getAttributeName(i))) {
							count = Integer.parseInt(xmlPullParser.getAttributeValue(i));
						}
					}

				} else if ("VideoAbstract".equals(xmlPullParser.getName())) {
					// The Content and PlayInfo branches write into this film, so they must come
					// after a VideoAbstract and before the Record closes.
					film = new ResumeFilm();
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("videoId".equals(xmlPullParser.getAttributeName(i))) {
							film.setMid(xmlPullParser.getAttributeValue(i));
						} else if ("videoType".equals(xmlPullParser.getAttributeName(i))) {
							film.setMType(xmlPullParser.getAttributeValue(i));
						} else if ("episodCount"
								.equals(xmlPullParser.getAttributeName(i))) {
							film.setContentCount(xmlPullParser.getAttributeValue(i));
						} else if ("posterUrl"
								.equals(xmlPullParser.getAttributeName(i))) {
							film.setImgUrl(xmlPullParser.getAttributeValue(i));
						} else if ("bigPosterUrl".equals(xmlPullParser
								.getAttributeName(i))) {
							film.setImgUrlB(xmlPullParser.getAttributeValue(i));
						}
					}

				} else if ("Content".equals(xmlPullParser.getName())) {
					isContent = true;
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("contentFileId".equals(xmlPullParser
								.getAttributeName(i))) {
							// contentFileId becomes the film's fid and contentIndex its sid.
							film.setFid(xmlPullParser.getAttributeValue(i));
						} else if ("contentIndex".equals(xmlPullParser
								.getAttributeName(i))) {
							film.setSid(xmlPullParser.getAttributeValue(i));
						}
					}
				} else if ("PlayInfo".equals(xmlPullParser.getName())) {
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("playProgress".equals(xmlPullParser
								.getAttributeName(i))) {
							film.setPlayTime(xmlPullParser
									.getAttributeValue(i));
						}
					}
				}

				else if (film != null) {
					if ("Name".equals(xmlPullParser.getName()) && !isContent) {// 这里取filmName
						film.setFilmName(xmlPullParser.nextText());
					}
					if ("Name".equals(xmlPullParser.getName()) && isContent) {// 这里取sidName
						// The episode name is appended after two spaces only when the episode
						// count is not "1". For example, "Show" with episode name "Ep 3" becomes
						// "Show  Ep 3", while a single-episode video keeps just its own name.
						if (!"1".equals(film.getContentCount())) {
							film.setFilmName(film.getFilmName() + "  "
									+ xmlPullParser.nextText());
						}
					}
					if ("Feature".equals(xmlPullParser.getName())) {
						film.setWatchFocus(xmlPullParser.nextText());
					}
				}

				break;
			case XmlPullParser.END_TAG:
				// The film is appended at the Record end, not at the VideoAbstract end, so later
				// sibling Content and PlayInfo elements can still fill it.
				if ("Record".equals(xmlPullParser.getName())) {
					if (film != null) {
						filmList.add(film);
						film = null;
					}
				}

				if ("PlayRecords".equals(xmlPullParser.getName())) {
					if (filmList != null) {
						filmAndPageInfo.setFilmList(filmList);
						filmList = null;
					}
				}

				if ("Content".equals(xmlPullParser.getName())) {
					// Clearing the flag means a later Name in the same record is treated as the
					// video title again.
					isContent = false;
				}

				break;
			}

			eventType = xmlPullParser.next();
		}

	}

}
