/*
 * Fetches an XML document over HTTP and builds a LocalProxyInfo from it with a pull parser.
 * ParseUrl simply delegates to ParseUrlByPull, which opens the stream, hands a UTF-8 parser to
 * ParseByPull and closes the stream in a finally block. ParseByPull walks the events once,
 * creating the object at the info root and copying the text of each recognised child element into
 * it.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocalProxyInfoParser extends CommonParser {

	public LocalProxyInfo ParseUrl(String url) {
		return ParseUrlByPull(url);
	}

	public LocalProxyInfo ParseUrlByPull(String url) {
		HttpUtil httpUtil = new HttpUtil();
		InputStream inStrem = null;
		LocalProxyInfo rUpdateInfo = null;
		try {
			// The same argument positions that UpdateInfoParser fills with its connection and read
			// timeouts receive 2000 and 5000 here.
			inStrem = httpUtil.doGet(url, null, 2000, 5000, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStrem, "utf-8");
			rUpdateInfo = ParseByPull(parser);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpUtil.closeInputStream(inStrem);
		}
		return rUpdateInfo;
	}

	private LocalProxyInfo ParseByPull(XmlPullParser parser) {
		LocalProxyInfo localProxyInfo = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// the root element must be <info>
					if (!"info".equals(tag) && parser.getDepth() == 1) {
						// Returning here happens before any object is built, so a document whose
						// root element is not info gives null.
						return null;
					}
					if ("info".equals(tag)) {
						localProxyInfo = new LocalProxyInfo();
					} else if ("version".equals(tag)) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the next() call at the bottom of the loop moves past it; tags not
						// listed here are ignored.
						localProxyInfo.setVersion(parser.nextText());
					} else if ("build_time".equals(tag)) {
						localProxyInfo.setBuildVersion(parser.nextText());
					} else if ("vlive_version".equals(tag)) {
						localProxyInfo.setVliveVersion(parser.nextText());
					} else if ("bufratio".equals(tag)) {
						localProxyInfo.setBufratio(parser.nextText());
					} else if ("downspeed".equals(tag)) {
						localProxyInfo.setDownspeed(parser.nextText());
					} else if ("vooletv_version".equals(tag)) {
						localProxyInfo.setVooletvVersion(parser.nextText());
					} else if ("agent_version".equals(tag)) {
						localProxyInfo.setAgentVersion(parser.nextText());
					} else if ("realtime_speed".equals(tag)) {
						localProxyInfo.setRealtimeSpeed(parser.nextText());
					} else if ("average_speed".equals(tag)) {
						localProxyInfo.setAverageSpeed(parser.nextText());
					}

					break;

				case XmlPullParser.END_TAG:
					tag = parser.getName();

					break;

				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			localProxyInfo = null;
		} catch (IOException e2) {
			e2.printStackTrace();
			localProxyInfo = null;
		} catch (Exception e3) {
			e3.printStackTrace();
			localProxyInfo = null;
		}
		// Stays null if the document had no info element or if any exception was caught above.
		return localProxyInfo;
	}

}
