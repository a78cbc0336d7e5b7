/*
 * Builds a ConsumeListInfo from a consumption-history XML reply, merging two kinds of entry,
 * orderlist and singlelist, into one list of ConsumeInfo. Two flags record which kind of element
 * is open, and they decide whether a child tag fills the header or the current entry. Each entry
 * is appended at its closing tag. The whole list is attached to the header object only at the
 * closing response tag, so a reply without one leaves the list unattached.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConsumeListInfoParser extends BaseParser {

	private ConsumeListInfo consumeListInfo = null;

	private List<ConsumeInfo> consumeList = null;

	private ConsumeInfo consume = null;

	public ConsumeListInfo getConsumeListInfo() {
		return consumeListInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		// isorder and issingle are true only between an entry's start and end tags; while both are
		// false, tags go to the header fields.
		boolean isorder = false;
		boolean issingle = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				consumeListInfo = new ConsumeListInfo();
				consumeList = new ArrayList<ConsumeInfo>();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if ("orderlist".equals(xpp.getName())) {
					isorder = true;
					consume = new ConsumeInfo();
					int size = xpp.getAttributeCount();

					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							// Each list element carries its own count attribute and the last one
							// read wins; for example, an orderlist with count 3 followed by a
							// singlelist with count 2 leaves 2.
							consumeListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}
				if ("singlelist".equals(xpp.getName())) {
					issingle = true;
					consume = new ConsumeInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							consumeListInfo.setCount(xpp.getAttributeValue(i));
						}
					}

				}
				if (!isorder && !issingle) {
					if ("respsequenceno".equals(tag)) {
						consumeListInfo.setRespsequenceno(xpp.nextText());
					} else if ("status".equals(tag)) {
						consumeListInfo.setStatus(xpp.nextText());
					} else if ("resultdesc".equals(tag)) {
						consumeListInfo.setResultdesc(xpp.nextText());
					}
				} else if (issingle) {
					if ("pname".equals(tag)) {
						consume.setType(xpp.nextText());
					} else if ("stamp".equals(tag)) {
						// A single entry has one timestamp, so it is used as both the service
						// start time and the order time.
						String time = xpp.nextText();
						consume.setServiceStartTime(time);
						consume.setOrderTime(time);
					} else if ("freeplayendtime".equals(tag)) {
						consume.setServiceEndTime(xpp.nextText());
					} else if ("fee".equals(tag)) {
						consume.setPrice(xpp.nextText());
					} else if ("seqno".equals(tag)) {
						consume.setSeqno(xpp.nextText());
					}
				} else if (isorder) {
					if ("pname".equals(tag)) {
						consume.setType(xpp.nextText());
					} else if ("paytime".equals(tag)) {
						consume.setOrderTime(xpp.nextText());
					} else if ("starttime".equals(tag)) {
						consume.setServiceStartTime(xpp.nextText());
					} else if ("stoptime".equals(tag)) {
						consume.setServiceEndTime(xpp.nextText());
					} else if ("fee".equals(tag)) {
						consume.setPrice(xpp.nextText());
					} else if ("pid".equals(tag)) {
						consume.setSeqno(xpp.nextText());
					}
				}

				break;
			case XmlPullParser.END_TAG:
				if ("orderlist".equals(xpp.getName())) {
					isorder = false;
					consumeList.add(consume);
				} else if ("singlelist".equals(xpp.getName())) {
					issingle = false;
					consumeList.add(consume);
				} else if ("response".equals(xpp.getName())) {
					consumeListInfo.setConsumeList(consumeList);
				}
				break;
			}
			eventType = xpp.next();
		}
	}
}
