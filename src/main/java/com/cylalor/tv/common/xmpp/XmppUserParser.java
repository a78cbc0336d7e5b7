package com.cylalor.tv.common.xmpp;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/** Reads the mobile-auth user answer (uid, pwd, status). */
public class XmppUserParser extends BaseParser {
	private XmppUser user;

	public XmppUser getUser() {
		return user;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		user = new XmppUser();
		for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
			if (e != XmlPullParser.START_TAG) {
				continue;
			}
			if ("uid".equalsIgnoreCase(xpp.getName())) {
				user.uid = xpp.nextText();
			} else if ("pwd".equalsIgnoreCase(xpp.getName())) {
				user.pwd = xpp.nextText();
			} else if ("status".equalsIgnoreCase(xpp.getName())) {
				user.status = xpp.nextText();
			}
		}
	}
}
