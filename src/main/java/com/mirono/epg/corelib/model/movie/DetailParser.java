/*
 * Reads a FilmSet XML response into one Detail. parse handles the pull events in a single pass:
 * the document start creates the Detail, and each start tag is matched by name. FilmSet,
 * ContentSet, Film and Cp supply values from their attributes, while Error and the credit and
 * description elements supply their text. Values are stored as raw Strings, except UnAuthorList,
 * which getIntList splits into a list. getDetail is null until a START_DOCUMENT event has been
 * seen.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DetailParser extends BaseParser {

	private Detail detail = null;

	public Detail getDetail() {
		return detail;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// The Detail is only created on START_DOCUMENT, so the parser must sit at the document
		// start when parse is called.
		int event = xpp.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				detail = new Detail();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmSet".equals(xpp.getName())) {
					for (int i = 0, size = xpp.getAttributeCount(); i < size; i++) {
						if ("Status".equals(xpp.getAttributeName(i))) {
							String status = xpp.getAttributeValue(i);
							// Status mapping: "0" becomes "1", "1" becomes "0", and any other
							// value is kept as is.
							if ("0".equals(status)) {
								detail.setStatus("1");
							} else if ("1".equals(status)) {
								detail.setStatus("0");
							} else {
								detail.setStatus(status);
							}
							break;
						}
					}
				}
				// FilmSet, Error and ContentSet are checked as separate ifs before the Film chain;
				// because the tag names differ, at most one branch matches per start tag.
				if ("Error".equals(xpp.getName())) {
					detail.setMessage(xpp.nextText());
				}
				if ("ContentSet".equals(xpp.getName())) {
					for (int i = 0, size = xpp.getAttributeCount(); i < size; i++) {
						if ("ContentCount".equals(xpp.getAttributeName(i))) {
							detail.setContentCount(xpp.getAttributeValue(i));
						} else if ("ContentTrueCount".equals(xpp
								.getAttributeName(i))) {
							detail.setContentTrueCount(xpp.getAttributeValue(i));
						} else if ("UnAuthorList".equals(xpp.getAttributeName(i))) {
							// An UnAuthorList of "3,5,7" becomes the list ["3", "5", "7"]; an
							// empty value gives null.
							detail.setUnEnableList(getIntList(xpp
									.getAttributeValue(i)));
						}
					}
				}
				if ("Film".equals(xpp.getName())) {
					for (int i = 0, size = xpp.getAttributeCount(); i < size; i++) {
						if ("Mid".equals(xpp.getAttributeName(i))) {
							detail.setMid(xpp.getAttributeValue(i));
						} else if ("Mtype".equals(xpp.getAttributeName(i))) {
							detail.setMType(xpp.getAttributeValue(i));
						} else if ("Stype".equals(xpp.getAttributeName(i))) {
							detail.setStype(xpp.getAttributeValue(i));
						} else if ("Year".equals(xpp.getAttributeName(i))) {
							detail.setYear(xpp.getAttributeValue(i));
						} else if ("LongTime".equals(xpp.getAttributeName(i))) {
							detail.setLongTime(xpp.getAttributeValue(i));
						} else if ("FilmType".equals(xpp.getAttributeName(i))) {
							detail.setFilmType(xpp.getAttributeValue(i));
						} else if ("MovieLevel".equals(xpp.getAttributeName(i))) {
							detail.setMovieLevel(xpp.getAttributeValue(i));
						} else if ("Area".equals(xpp.getAttributeName(i))) {
							detail.setArea(xpp.getAttributeValue(i));
						} else if ("ImgUrl".equals(xpp.getAttributeName(i))) {
							detail.setImgUrl(xpp.getAttributeValue(i));
						} else if ("ImgUrlB".equals(xpp.getAttributeName(i))) {
							detail.setImgUrlB(xpp.getAttributeValue(i));
						} else if ("Ispid".equals(xpp.getAttributeName(i))) {
							detail.setIspid(xpp.getAttributeValue(i));
						} else if ("Epgid".equals(xpp.getAttributeName(i))) {
							detail.setEpgid(xpp.getAttributeValue(i));
						} else if ("Coderate".equals(xpp.getAttributeName(i))) {
							detail.setCoderate(xpp.getAttributeValue(i));
						} else if ("Mediumtype".equals(xpp.getAttributeName(i))) {
							detail.setMediumtype(xpp.getAttributeValue(i));
						} else if ("Isdownload".equals(xpp.getAttributeName(i))) {
							detail.setIsdownload(xpp.getAttributeValue(i));
						} else if ("Viewtype".equals(xpp.getAttributeName(i))) {
							detail.setViewType(xpp.getAttributeValue(i));
						} else if ("Template".equals(xpp.getAttributeName(i))) {
							detail.setTemplate(xpp.getAttributeValue(i));
						}
					}
				} else if ("FilmName".equals(xpp.getName())) {
					// nextText returns the element's text and leaves the parser on that element's
					// end tag, so the next() at the bottom of the loop moves past it instead of
					// reading the text again.
					detail.setFilmName(xpp.nextText());
				} else if ("Actor".equals(xpp.getName())) {
					detail.setActor(xpp.nextText());
				} else if ("Director".equals(xpp.getName())) {
					detail.setDirector(xpp.nextText());
				} else if ("WatchFocus".equals(xpp.getName())) {
					detail.setWatchFocus(xpp.nextText());
				} else if ("RelatedTag".equals(xpp.getName())) {
					detail.setRelatedTag(xpp.nextText());
				} else if ("SourceUrl".equals(xpp.getName())) {
					// The SourceUrl text goes to Detail's contentUrl, not to Film's SourceUrl, so
					// this parser never fills getSourceUrl on the result.
					detail.setContentUrl(xpp.nextText());
				} else if ("Introduction".equals(xpp.getName())) {
					detail.setIntroduction(xpp.nextText());
				} else if ("Cp".equals(xpp.getName())) {
					for (int i = 0, size = xpp.getAttributeCount(); i < size; i++) {
						if ("CdnType".equals(xpp.getAttributeName(i))) {
							detail.setCdnType(xpp.getAttributeValue(i));
						} else if ("CpId".equals(xpp.getAttributeName(i))) {
							detail.setCpid(xpp.getAttributeValue(i));
						}
					}
				}

				break;
			}

			event = xpp.next();
		}
	}

	/**
	 * Returns null for null or empty input, a one-element list when there is no comma, and
	 * otherwise the comma-separated pieces in order, kept as Strings. String.split drops trailing
	 * empty pieces but keeps leading and inner ones: "3,5," gives ["3", "5"], and ",5" gives ["",
	 * "5"].
	 */
	private List<String> getIntList(String str) {
		List<String> unEnableList = null;
		if (str != null && !"".equals(str)) {
			unEnableList = new ArrayList<String>();
			if (str.contains(",")) {
				String[] splits = str.split(",");
				for (int i = 0; i < splits.length; i++) {
					unEnableList.add(splits[i]);
				}
			} else {
				unEnableList.add(str);
			}
		}
		return unEnableList;
	}

}
