/*
 * Builds an OrderListInfo from an account-and-orders XML reply. Tags outside any orderlist element
 * fill the account header, and tags inside one fill a fresh OrderInfo that is appended when the
 * element closes. One flag tracks whether an orderlist is open, which lets the same tag name land
 * in two places: a spid before the first orderlist sets the header's spid, while one inside sets
 * that order's spid. The collected list is attached only at the closing response tag.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class OrderListInfoParser extends BaseParser {

	private OrderListInfo orderListInfo = null;

	private List<OrderInfo> orderList = null;

	private OrderInfo order = null;

	public OrderListInfo getOrderListInfo() {
		return orderListInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		// True only between an orderlist start tag and its end tag.
		boolean isorderlist = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				orderListInfo = new OrderListInfo();
				orderList = new ArrayList<OrderInfo>();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				if ("orderlist".equals(xpp.getName())) {
					isorderlist = true;
					order = new OrderInfo();
					int size = xpp.getAttributeCount();

					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							// Every orderlist may carry a count; the last one read overwrites
							// earlier values.
							orderListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}
				// The orderlist start tag itself matches no name below, so setting the flag first
				// changes nothing for that tag.
				if (!isorderlist) {
					if ("respsequenceno".equals(tag)) {
						orderListInfo.setRespsequenceno(xpp.nextText());
					} else if ("status".equals(tag)) {
						orderListInfo.setStatus(xpp.nextText());
					} else if ("resultdesc".equals(tag)) {
						orderListInfo.setResultdesc(xpp.nextText());
					} else if ("uid".equals(tag)) {
						orderListInfo.setUid(xpp.nextText());
					} else if ("hid".equals(tag)) {
						orderListInfo.setHid(xpp.nextText());
					} else if ("spid".equals(tag)) {
						orderListInfo.setSpid(xpp.nextText());
					} else if ("balance".equals(tag)) {
						orderListInfo.setBalance(xpp.nextText());
					} else if ("password".equals(tag)) {
						orderListInfo.setPassword(xpp.nextText());
					} else if ("mobile".equals(tag)) {
						orderListInfo.setMobile(xpp.nextText());
					}
				} else {
					if ("pid".equals(tag)) {
						order.setPid(xpp.nextText());
					} else if ("spid".equals(tag)) {
						order.setSpid(xpp.nextText());
					} else if ("name".equals(tag)) {
						order.setName(xpp.nextText());
					} else if ("oemtype".equals(tag)) {
						order.setOemtype(xpp.nextText());
					} else if ("note".equals(tag)) {
						order.setNote(xpp.nextText());
					} else if ("mtype".equals(tag)) {
						order.setMtype(xpp.nextText());
					} else if ("fee".equals(tag)) {
						order.setFee(xpp.nextText());
					} else if ("feetype".equals(tag)) {
						order.setFeetype(xpp.nextText());
					} else if ("usefullife".equals(tag)) {
						order.setUsefullife(xpp.nextText());
					} else if ("starttime".equals(tag)) {
						order.setStarttime(xpp.nextText());
					} else if ("stoptime".equals(tag)) {
						order.setStoptime(xpp.nextText());
					} else if ("servicestatus".equals(tag)) {
						order.setServicestatus(xpp.nextText());
					}
				}

				break;
			case XmlPullParser.END_TAG:
				if ("orderlist".equals(xpp.getName())) {
					isorderlist = false;
					// Appended even if the element had no child tags, which gives an OrderInfo
					// with all fields unset.
					orderList.add(order);
				} else if ("response".equals(xpp.getName())) {
					orderListInfo.setOrderList(orderList);
				}
				break;
			}
			eventType = xpp.next();
		}
	}
}
