package com.cylalor.tv.common.ap;

import android.util.Xml;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/** Reads the auth daemon's play answer (elements at any depth, names case-insensitive) into an {@link Ad}. */
public class AdParser {
	private final String xml;
	private Ad ad;

	public AdParser(String xml) {
		this.xml = xml;
	}

	public void parser() {
		ad = null;
		if (xml == null) {
			return;
		}
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(new StringReader(xml));
			Ad result = new Ad();
			result.setAdxml(xml);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = xpp.getName().toLowerCase();
					if ("status".equals(tag) && result.getStatus() == null) {
						result.setStatus(xpp.nextText());
					} else if ("resultdesc".equals(tag)) {
						result.setResultDesc(xpp.nextText());
					} else if ("playurl".equals(tag)) {
						result.setPlayUrl(xpp.nextText());
					} else if ("authcode".equals(tag)) {
						result.setAuthCode(xpp.nextText());
					} else if ("priview".equals(tag)) {
						result.setPriview(xpp.nextText());
					} else if ("priviewtime".equals(tag)) {
						result.setPriviewTime(xpp.nextText());
					} else if ("isliveshow".equals(tag)) {
						result.setIsLiveShow(xpp.nextText());
					} else if ("lefid".equals(tag)) {
						result.setLefid(xpp.nextText());
					} else if ("lep".equals(tag)) {
						result.setLep(xpp.nextText());
					} else if ("leuu".equals(tag)) {
						result.setLeuu(xpp.nextText());
					}
				}
				eventType = xpp.next();
			}
			ad = result;
		} catch (Exception e) {
			ad = null;
		}
	}

	public Ad getAd() {
		return ad;
	}
}
