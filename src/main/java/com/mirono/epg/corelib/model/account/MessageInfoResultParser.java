/*
 * Builds a MessageInfoResult from a pull-parser XML stream by walking events until the end of the
 * document. Attributes of the resource element fill the result's paging and version fields. Each
 * list element starts a MessageInfo whose child elements supply its text fields, and the closing
 * list tag appends it to the collected list. getResult attaches that list, so it should be called
 * only after parse has run.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MessageInfoResultParser extends BaseParser {

	private MessageInfoResult result;

	/**
	 * Message being built; it is non-null only between a list start tag and its end tag, so child
	 * elements outside a list are ignored.
	 */
	private MessageInfo info = null;

	private List<MessageInfo> infos = null;

	public MessageInfoResult getResult() {
		result.setList(infos);
		return result;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				result = new MessageInfoResult();
				infos = new ArrayList<MessageInfo>();
				break;
			case XmlPullParser.START_TAG:
				if ("resource".equals(xpp.getName())) {
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							result.setCount(xpp.getAttributeValue(i));
						} else if ("version".equals(xpp.getAttributeName(i))) {
							result.setVersion(xpp.getAttributeValue(i));
						} else if ("PageCount".equals(xpp.getAttributeName(i))) {
							result.setPageCount(xpp.getAttributeValue(i));
						} else if ("PageIndex".equals(xpp.getAttributeName(i))) {
							result.setPageIndex(xpp.getAttributeValue(i));
						}
					}
				} else if ("list".equals(xpp.getName())) {
					info = new MessageInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("area".equals(xpp.getAttributeName(i))) {
							info.setArea(xpp.getAttributeValue(i));
						} else if ("time".equals(xpp.getAttributeName(i))) {
							info.setTime(xpp.getAttributeValue(i));
						}
					}
				} else {
					// nextText consumes the element's text and its end tag, so those end events
					// never reach the END_TAG case.
					if (info != null) {
						if ("tpye".equals(xpp.getName())) {
							info.setType(xpp.nextText());
						} else if ("id".equals(xpp.getName())) {
							info.setId(xpp.nextText());
						} else if ("subject".equals(xpp.getName())) {
							info.setSubject(xpp.nextText());
						} else if ("content".equals(xpp.getName())) {
							info.setContent(xpp.nextText());
						} else if ("from".equals(xpp.getName())) {
							info.setFrom(xpp.nextText());
						} else if ("startdate".equals(xpp.getName())) {
							info.setStartdate(xpp.nextText());
						} else if ("enddate".equals(xpp.getName())) {
							info.setEnddate(xpp.nextText());
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The info check skips a closing list tag that has no open message.
				if ("list".equals(xpp.getName()) && info != null) {
					infos.add(info);
					info = null;
				}
				break;
			}
			eventType = xpp.next();
		}
	}

}
