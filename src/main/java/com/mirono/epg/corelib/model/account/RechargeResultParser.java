/*
 * Reads a flat XML recharge reply into a RechargeResult, copying the text of each known tag at any
 * nesting depth and ignoring other tags.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class RechargeResultParser extends BaseParser {

	private RechargeResult recharge;

	/**
	 * Null until parse meets START_DOCUMENT; when a tag appears twice, the later value is kept.
	 */
	public RechargeResult getResult() {
		return recharge;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				recharge = new RechargeResult();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();

				if ("respsequenceno".equals(tag)) {
					recharge.setRespsequenceno(xpp.nextText());
				} else if ("status".equals(tag)) {
					recharge.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(tag)) {
					recharge.setResultdesc(xpp.nextText());
				} else if ("uid".equals(tag)) {
					recharge.setUid(xpp.nextText());
				} else if ("cardno".equals(tag)) {
					recharge.setCardno(xpp.nextText());
				} else if ("money".equals(tag)) {
					recharge.setMoney(xpp.nextText());
				} else if ("balance".equals(tag)) {
					recharge.setBalance(xpp.nextText());
				}
				break;
			// Nothing is collected on end tags, because each value is taken with nextText as soon
			// as its start tag is seen.
			case XmlPullParser.END_TAG:

				break;
			}
			eventType = xpp.next();
		}
	}

}
