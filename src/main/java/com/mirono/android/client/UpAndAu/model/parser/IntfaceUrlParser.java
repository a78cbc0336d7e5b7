/*
 * Fetches an XML document over HTTP and turns it into a list of maps, one per "urllist" element.
 * ParseUrlByPull opens the stream with HttpUtil.doGet, feeds it to a UTF-8 pull parser, passes
 * that parser to ParseByPull and closes the stream afterwards. ParseByPull walks the events until
 * END_DOCUMENT, creating the list when the "url" root appears.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description:对服务器返回的接口地址列表进行解析
 */
public class IntfaceUrlParser extends CommonParser {

	public List<Map<String, String>> ParseUrlByPull(String url) {
		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		HttpUtil httputil = new HttpUtil();
		InputStream is = null;
		try {

			is = httputil.doGet(url, null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			list = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A setInput failure gives null here; ParseByPull's own failures come back as a null
			// list.
			return null;
		} finally {
			// Runs on both paths, so the stream is released even when parsing throws.
			httputil.closeInputStream(is);
		}
		return list;
	}

	/**
	 * @param parser
	 * @return 地址列表
	 */
	private List<Map<String, String>> ParseByPull(XmlPullParser parser) {
		List<Map<String, String>> list = null;
		Map<String, String> map = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					String tag = parser.getName(); // 获取解析器当前指向的元素的名称

					// A root element other than "url" stops parsing and returns null.
					if (!"url".equals(tag) && parser.getDepth() == 1) {
						return null;
					}

					if ("url".equals(tag)) {
						list = new ArrayList<Map<String, String>>();
					} else if ("urllist".equals(tag)) {
						map = parseMapByPull(parser);
						// The element's text is stored under "url" and replaces any same-keyed
						// entry from parseMapByPull.
						map.put("url", parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:

					tag = parser.getName();

					if ("urllist".equals(tag)) {
						list.add(map);
					}
					break;
				}

				eventType = parser.next(); // 设置解析器当前指向的元素
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			list = null;
		} catch (IOException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

}
