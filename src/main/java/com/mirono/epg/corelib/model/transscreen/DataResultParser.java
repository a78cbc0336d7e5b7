/*
 * Walks an XML pull stream once to fill a DataResult. The result code comes from the resultCode
 * attribute of a DataResult element, and the result text from the text of a ResultText element.
 * Callers read the result through getDataResult after parse.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class DataResultParser extends BaseParser {

	private DataResult info;

	public DataResult getDataResult() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// info is created only on START_DOCUMENT, so parse must start at the beginning of
				// the document.
				info = new DataResult();
				break;
			case XmlPullParser.START_TAG:
				String tagName = xpp.getName();
				if ("DataResult".equals(tagName)) {
					int sizeAttr = xpp.getAttributeCount();
					for (int i = 0; i < sizeAttr; i++) {
						if ("resultCode".equals(xpp.getAttributeName(i))) {
							info.setResultCode(xpp.getAttributeValue(i));
						}
					}
				} else if ("ResultText".equals(tagName)) {
					info.setResultText(xpp.nextText());
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}

	}
}
