/*
 * Parses the server's feedback template, a FeedBack document with a list of options, into a
 * FeedBackOptionInfo. Files, URLs and streams each get a UTF-8 pull parser, which ParseByPull
 * walks once. DataResult and Option objects are created at their start tags and their text filled
 * in. Only at closing tags is each Option added to the list, and the list and the DataResult
 * stored in the result. A root element other than FeedBack, or a parse or I/O error, gives null.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.FeedBackOptionInfo;
import com.mirono.android.client.UpAndAu.model.Option;
import com.mirono.android.client.UpAndAu.util.HttpUtil;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @filename FeedBackOptionParser 
 * @description 升级与认证服务器--意见反馈模版解析
 */
public class FeedBackOptionParser extends CommonParser {

	
	/**
	 * @description：解析本地文件
	 * @param file
	 * @return
	 */
	public FeedBackOptionInfo ParseFile(File file) {
		// Forwards to ParseFileByPull.
		return this.ParseFileByPull(file);
	}

	/**
	 * @description：解析url
	 * @param url
	 * @return
	 */
	public FeedBackOptionInfo ParseUrl(String url) {
		return this.ParseUrlByPull(url);
	}

	/**
	 * @description：解析本地pull解析文件
	 * @param file
	 * @return
	 */
	public FeedBackOptionInfo ParseFileByPull(File file) {
		FeedBackOptionInfo feedBackOptionInfo = null;
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inStream, "utf-8"); // 设置输入流 并指明编码方式
			FeedBackOptionInfo parsed = ParseByPull(parser);
			inStream.close();
			// Assigned only after close succeeds, so an IOException from close turns a good parse
			// into null.
			feedBackOptionInfo = parsed;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return feedBackOptionInfo;
	}

	/**
	 * @description：解析URL地址
	 * @param url
	 * @return
	 */
	public FeedBackOptionInfo ParseUrlByPull(String url) {
		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		HttpUtil httputil = new HttpUtil();
		InputStream is = null;
		FeedBackOptionInfo fb = null;
		try {
			// 调httputil中doGet方法
			is = httputil.doGet(url, null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			fb = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The HTTP stream is released through HttpUtil whether parsing succeeds or fails.
			httputil.closeInputStream(is);
		}
		return fb;
	}

	/**
	 * Closes the stream it is given, through HttpUtil, once parsing ends.
	 */
	public FeedBackOptionInfo ParseInByPull(InputStream is) {
		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		HttpUtil httputil = new HttpUtil();
		FeedBackOptionInfo fb = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			fb = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httputil.closeInputStream(is);
		}
		return fb;
	}

	/**
	 * @description：解析pull解析器
	 * @param parser 
	 * @return FeedBackOptionInfo 
	 */
	private FeedBackOptionInfo ParseByPull(XmlPullParser parser) {
		DataResult dr = null;
		// Created before parsing starts, so a FeedBack document without DataResult or OptionArray
		// still returns an object, with those fields null.
		FeedBackOptionInfo fb = new FeedBackOptionInfo();
		Option o = null; // 选型对象
		ArrayList<Option> options = null;
		try {
			int eventType = parser.getEventType();
			// 循环
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					String tag = parser.getName(); // 获取解析器当前指向的元素的名称
					// Only the root element sits at depth 1, so any root other than FeedBack ends
					// parsing with null.
					if (!"FeedBack".equals(tag) && parser.getDepth() == 1) {
						return null;
					}
					if ("FeedBack".equals(tag)) {

					} else if ("DataResult".equals(tag)) {
						dr = parseDataResultByPull(parser);
					} else if ("ResultText".equals(tag)) {
						dr.resultText = parser.nextText();
					} else if ("OptionArray".equals(tag)) {
						// A new list for each OptionArray; an Option is expected to close inside
						// one, since options is null before this tag.
						options = new ArrayList<Option>();
					} else if ("Option".equals(tag)) {
						// o holds the option being built from its attributes until its end tag
						// adds it to the list; each Option start tag replaces it with a new
						// object.
						o = parseOptionByPull(parser);
					} else if ("OptionText".equals(tag)) {
						String text = parser.nextText();
						// Text that StringUtil.isNotNull accepts is trimmed, so "  Slow " is
						// stored as "Slow"; any other text is stored as an empty string.
						o.text = StringUtil.isNotNull(text) ? text.trim() : "";
					}

					break;
				case XmlPullParser.END_TAG:

					tag = parser.getName();
					if ("Option".equals(tag)) {
						// The Option is added only once its closing tag is reached, after
						// OptionText has set its text.
						options.add(o);
					} else if ("OptionArray".equals(tag)) {
						// Stores the list once OptionArray closes, by which point every Option
						// inside it has been added.
						fb.setOptionArray(options);
					} else if ("DataResult".equals(tag)) {
						// The DataResult is stored when it closes, after ResultText has filled it
						// in.
						fb.setDataResult(dr);
					}

					break;
				}

				eventType = parser.next(); // 设置解析器当前指向的元素
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Any partial result is dropped, so a truncated or malformed template yields null
			// rather than a half-filled object.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return fb;
	}

}
