/*
 * Reads a FilmSet XML response into a ContentInfo: a status from the FilmSet Status attribute, a
 * message from the Error element's text, and a Content built from the attributes of a Content
 * element. parse runs once through the pull events. getInfo stays null until a START_DOCUMENT
 * event has been seen.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class ContentInfoParser extends BaseParser {

	private ContentInfo info = null;
	
	private Content content = null;

	public ContentInfo getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int event = xpp.getEventType();

		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				info = new ContentInfo();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmSet".equals(xpp.getName())) {
					for (int i = 0, size = xpp.getAttributeCount(); i < size; i++) {
						if ("Status".equals(xpp.getAttributeName(i))) {
							String status = xpp.getAttributeValue(i);
							// The status is flipped for the two known codes and passed through
							// otherwise: "0" is stored as "1", "1" as "0", and "2" stays "2".
							if ("0".equals(status)) {
								info.setStatus("1");
							} else if ("1".equals(status)) {
								info.setStatus("0");
							} else {
								info.setStatus(status);
							}
							// Stops at the first Status attribute, so a later duplicate is
							// ignored.
							break;
						}
					}
				}
				if ("Error".equals(xpp.getName())) {
					info.setMessage(xpp.nextText());
				}
				if ("Content".equals(xpp.getName())) {
					content = new Content();
					info.setContent(content);
					for (int i = 0, size = xpp.getAttributeCount(); i < size; i++) {
						if ("ContentName".equals(xpp.getAttributeName(i))) {
							content.setContentName(xpp.getAttributeValue(i));
						} else if ("DownUrl".equals(xpp.getAttributeName(i))) {
							content.setDownUrl(xpp.getAttributeValue(i));
						} else if ("ContentIndex".equals(xpp.getAttributeName(i))) {
							content.setContentIndex(xpp.getAttributeValue(i));
						} else if ("Is3dvideo".equals(xpp.getAttributeName(i))){
							content.setIs3dvideo(xpp.getAttributeValue(i));
						}else if ("Fid".equals(xpp.getAttributeName(i))) {
							content.setFid(xpp.getAttributeValue(i));
						} 
					}
				}
				break;
			}

			event = xpp.next();
		}
	}

}
