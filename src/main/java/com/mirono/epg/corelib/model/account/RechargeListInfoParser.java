/*
 * Turns an XML recharge-history reply into a RechargeListInfo that holds account fields and a list
 * of RechargeInfo entries. The isrechargelist flag sends each leaf tag either to the current entry
 * or to the list info, so tags such as status and uid land in different objects depending on where
 * they are nested. The list is attached to the result only when the closing response tag arrives.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RechargeListInfoParser extends BaseParser {

	private RechargeListInfo rechargeListInfo = null;
	private List<RechargeInfo> rechargeList = null;
	private RechargeInfo recharge = null;

	/**
	 * Null until parse has run over a document that began with START_DOCUMENT.
	 */
	public RechargeListInfo getRechargeListInfo() {
		return rechargeListInfo;
	}

	/**
	 * Expects the parser to be at START_DOCUMENT, since only that event creates the objects that
	 * later tags write into.
	 */
	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		boolean isrechargelist = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				rechargeListInfo = new RechargeListInfo();
				rechargeList = new ArrayList<RechargeInfo>();
				break;
			case XmlPullParser.START_TAG:

				String tag = xpp.getName();
				if ("rechargelist".equals(xpp.getName())) {
					isrechargelist = true;
					// Each rechargelist element opens a fresh entry and copies its count attribute
					// to the list info, so when there are several rechargelist elements the last
					// count wins.
					recharge = new RechargeInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							rechargeListInfo
									.setCount(xpp.getAttributeValue(i));
						}
					}
				}

				if (isrechargelist) {
					if ("cardno".equals(tag)) {
						recharge.setCardno(xpp.nextText());
					} else if ("createtime".equals(tag)) {
						recharge.setCreatetime(xpp.nextText());
					} else if ("status".equals(tag)) {
						recharge.setStatus(xpp.nextText());
					} else if ("uid".equals(tag)) {
						recharge.setUid(xpp.nextText());
					} else if ("natip".equals(tag)) {
						recharge.setNatip(xpp.nextText());
					} else if ("money".equals(tag)) {
						recharge.setMoney(xpp.nextText());
					}

				} else {
					if ("respsequenceno".equals(tag)) {
						rechargeListInfo.setRespsequenceno(xpp.nextText());
					} else if ("status".equals(tag)) {
						rechargeListInfo.setStatus(xpp.nextText());
					} else if ("resultdesc".equals(tag)) {
						rechargeListInfo.setResultdesc(xpp.nextText());
					} else if ("uid".equals(tag)) {
						rechargeListInfo.setUid(xpp.nextText());
					} else if ("hid".equals(tag)) {
						rechargeListInfo.setHid(xpp.nextText());
					} else if ("spid".equals(tag)) {
						rechargeListInfo.setSpid(xpp.nextText());
					} else if ("balance".equals(tag)) {
						rechargeListInfo.setBalance(xpp.nextText());
					} else if ("password".equals(tag)) {
						rechargeListInfo.setPassword(xpp.nextText());
					} else if ("mobile".equals(tag)) {
						rechargeListInfo.setMobile(xpp.nextText());
					}

				}

				break;
			// nextText leaves the parser on a leaf's end tag, and the next() below steps past it,
			// so this case only sees end tags of elements not read as text, such as rechargelist
			// and response.
			case XmlPullParser.END_TAG:
				if ("rechargelist".equals(xpp.getName())) {
					isrechargelist = false;
					rechargeList.add(recharge);
				} else if ("response".equals(xpp.getName())) {
					rechargeListInfo.setRechargelist(rechargeList);
				}
				break;
			}
			eventType = xpp.next();
		}
	}
}
