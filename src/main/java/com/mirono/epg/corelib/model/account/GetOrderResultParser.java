/*
 * Reads an order-creation XML reply into a GetOrderResult by copying the text of each known tag
 * into the matching field, wherever the tag sits in the tree. Unknown tags are skipped, and a tag
 * that appears twice keeps the later text.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class GetOrderResultParser extends BaseParser {

	private GetOrderResult getOrderResult;

	public GetOrderResult getOrderResult() {
		return getOrderResult;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The result exists only once this event is seen, so getOrderResult returns null
				// if parse was not run from the document start.
				getOrderResult = new GetOrderResult();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if ("reqno".equals(tag)) {
					getOrderResult.setReqno(xpp.nextText());
				} else if ("status".equals(tag)) {
					getOrderResult.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(tag)) {
					getOrderResult.setResultdesc(xpp.nextText());
				} else if ("orderid".equals(tag)) {
					getOrderResult.setOrderid(xpp.nextText());
				} else if ("pid".equals(tag)) {
					getOrderResult.setPid(xpp.nextText());
				} else if ("money".equals(tag)) {
					getOrderResult.setMoney(xpp.nextText());
				} else if ("payurl".equals(tag)) {
					getOrderResult.setPayUrl(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xpp.next();
		}
	}

}
