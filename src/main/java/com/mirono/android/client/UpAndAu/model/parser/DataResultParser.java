/*
 * Reads a bare DataResult reply from the server, either fetched by URL or taken from a stream.
 * Both paths create a UTF-8 pull parser and call the public ParseByPull. ParseByPull fills the
 * result from a DataResult element's attributes and from its ResultText text. Unlike the other
 * parsers it checks no root element, so a DataResult found at any depth is used.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description:对服务器返回的结果进行解析，得到DataResult模型对象
 */
public class DataResultParser extends CommonParser {


	public DataResult ParseUrl(String url) {
		return this.ParseUrlByPull(url);
	}

	public DataResult ParseUrlByPull(String url) {
		// 由android.util.Xml创建一个XmlPullParser实例
		// 3.设置输入流 并指明编码方式
		HttpUtil httputil = new HttpUtil();
		InputStream is = null;
		DataResult dr = null;
		try {
			// 调httputil中doGet方法
			is = httputil.doGet(url, null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			dr = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Hands the HTTP stream to HttpUtil for closing on both the success path and the
			// failure path.
			httputil.closeInputStream(is);
		}
		return dr;
	}

	public DataResult ParseInputStreamByPull(InputStream is) {

		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		DataResult dr = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			dr = ParseByPull(parser);
			// On success the stream is closed here, and the finally block closes it a second time.
			is.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Also covers a failure thrown from setInput, before the close inside try is reached.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dr;
	}

	/**
	 * @param parser
	 * @return DataResult
	 */
	public DataResult ParseByPull(XmlPullParser parser) {
		DataResult dr = null;
		try {
			int eventType = parser.getEventType();
			// Starts with an empty DataResult, so a document without a DataResult element still
			// returns a non-null object.
			dr = new DataResult();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName(); // 获取解析器当前指向的元素的名称

					if ("DataResult".equals(tag)) {
						// Each DataResult start tag replaces the current object, so when there are
						// several, the last one wins, along with any ResultText after it.
						dr = parseDataResultByPull(parser);
					} else if ("ResultText".equals(tag)) {
						dr.resultText = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();

					break;
				}

				eventType = parser.next(); // 设置解析器当前指向的元素
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			dr = null;
		} catch (IOException e) {
			e.printStackTrace();
			dr = null;
		} catch (Exception e) {
			e.printStackTrace();
			dr = null;
		}
		return dr;
	}

}
