/*
 * Fills an OrderResult from an order XML reply with the text of the respsequenceno, status and
 * resultdesc tags. Every other tag is passed over, and a repeated tag keeps its last text.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class OrderResultParser extends BaseParser {

	private OrderResult orderinfo;

	public OrderResult getOrderInfo() {
		return orderinfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created only at this event, so getOrderInfo returns null until parse has run
				// from the document start.
				orderinfo = new OrderResult();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if ("respsequenceno".equals(tag)) {
					orderinfo.setRespSequenceNo(xpp.nextText());
				} else if ("status".equals(tag)) {
					orderinfo.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(tag)) {
					orderinfo.setResultDesc(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xpp.next();
		}
	}
}
