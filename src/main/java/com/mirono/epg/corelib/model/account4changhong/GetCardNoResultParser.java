/*
 * Reads a card-number XML reply into a GetCardNoResult; unlike the account parsers, it matches tag
 * names without regard to case.
 */
package com.mirono.epg.corelib.model.account4changhong;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the card number response: respsequenceno, status, resultdesc,
 * cardno, cardtype, ptype and usefullife tags.
 */
public class GetCardNoResultParser extends BaseParser {

	private GetCardNoResult result;

	/**
	 * Null until parse meets START_DOCUMENT.
	 */
	public GetCardNoResult getResult() {
		return result;
	}

	/**
	 * The text of each known start tag is read with nextText, which also moves past that tag's end
	 * tag, so the END_TAG case has nothing to collect. A repeated tag keeps its last value.
	 */
	@Override
	public void parse(XmlPullParser xpp) throws Exception {

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				result = new GetCardNoResult();
				break;
			case XmlPullParser.START_TAG:

				if ("respsequenceno".equalsIgnoreCase(xpp.getName())) {
					result.setRespsequenceno(xpp.nextText());
				} else if ("status".equalsIgnoreCase(xpp.getName())) {
					String statue = xpp.nextText();
					result.setStatus(statue);
				} else if ("resultdesc".equalsIgnoreCase(xpp.getName())) {
					result.setResultdesc(xpp.nextText());
				} else if ("cardno".equalsIgnoreCase(xpp.getName())) {
					result.setCardno(xpp.nextText());
				} else if ("cardtype".equalsIgnoreCase(xpp.getName())) {
					result.setCardtype(xpp.nextText());
				} else if ("ptype".equalsIgnoreCase(xpp.getName())) {
					result.setPtype(xpp.nextText());
				} else if ("usefullife".equalsIgnoreCase(xpp.getName())) {
					result.setPtype(xpp.nextText());
				}

				break;
			case XmlPullParser.END_TAG:

				break;
			}
			eventType = xpp.next();
		}
	}

}
