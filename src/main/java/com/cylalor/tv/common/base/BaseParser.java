package com.cylalor.tv.common.base;

import android.util.Xml;

import com.cylalor.tv.common.utils.NetUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;

/** Base of the XML parsers: fetches a URL (or takes a stream) and hands a pull parser to {@link #parse}. */
public abstract class BaseParser {

	public abstract void parse(XmlPullParser xpp) throws Exception;

	public void setUrl(String url) throws Exception {
		HttpURLConnection conn = NetUtil.open(url, 10, 15);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			setInputStream(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	public void setInputStream(InputStream in) throws Exception {
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(in, "utf-8");
			parse(xpp);
		} finally {
			in.close();
		}
	}
}
