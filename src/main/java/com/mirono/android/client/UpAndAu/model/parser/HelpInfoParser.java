/*
 * Turns the server's XML help reply into a HelpInfo, read from a local file, from a URL fetched by
 * HTTP GET, or from a given stream. Every path builds a UTF-8 pull parser and passes it to
 * ParseByPull. ParseByPull reads the Help root's attributes, then attaches the DataResult and the
 * introduction text. Parse errors are printed and returned as null.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.HelpInfo;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description:对服务器返回的帮助信息进行解析，得到HelpInfo模型对象
 */
public class HelpInfoParser extends CommonParser {

	/**
	 * ParseFile and ParseUrl simply forward to the pull-based methods.
	 */
	public HelpInfo ParseFile(File file) {
		return this.ParseFileByPull(file);
	}

	public HelpInfo ParseUrl(String url) {
		return this.ParseUrlByPull(url);
	}

	public HelpInfo ParseFileByPull(File file) {
		HelpInfo helpInfo = null;
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inStream, "utf-8"); // 设置输入流 并指明编码方式
			HelpInfo parsed = this.ParseByPull(parser);
			// The result is assigned only after close succeeds, so a failing close returns null
			// even after a good parse.
			inStream.close();
			helpInfo = parsed;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return helpInfo;
	}

	public HelpInfo ParseUrlByPull(String url) {
		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		HttpUtil httputil = new HttpUtil();
		InputStream is = null;
		HelpInfo helpInfo = null;
		try {
			// 调httputil中doGet方法
			is = httputil.doGet(url, null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			helpInfo = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream from doGet goes back to HttpUtil for closing on both the success path and
			// the failure path.
			httputil.closeInputStream(is);
		}
		return helpInfo;
	}

	/**
	 * The caller's stream is closed through HttpUtil when parsing ends, so it cannot be read
	 * again.
	 */
	public HelpInfo ParseInByPull(InputStream is) {
		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		HttpUtil httputil = new HttpUtil();
		HelpInfo helpInfo = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			helpInfo = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httputil.closeInputStream(is);
		}
		return helpInfo;
	}

	/**
	 * @param parser
	 * @return HelpInfo
	 */
	private HelpInfo ParseByPull(XmlPullParser parser) {
		// Remains null until the Help start tag is reached.
		HelpInfo ah = null;
		try {
			int eventType = parser.getEventType();
			DataResult dr = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					String tag = parser.getName(); // 获取解析器当前指向的元素的名称

					// A root other than Help, for example About, returns here while ah is still
					// null, so the caller receives null.
					if (!"Help".equals(tag) && parser.getDepth() == 1) {
						return ah;
					}

					if ("Help".equals(tag)) {
						// Creates the HelpInfo from the Help element's attributes, using the
						// CommonParser helper.
						ah = parseHelpAttrsByPull(parser);
					} else if ("DataResult".equals(tag)) {
						dr = parseDataResultByPull(parser);
					} else if ("ResultText".equals(tag)) {
						// Relies on an enclosing DataResult element having set dr first.
						dr.resultText = parser.nextText();
					} else if ("Introduction".equals(tag)) {
						// After nextText the parser sits on the closing Introduction tag, which
						// the next() call below skips.
						ah.setIntroduction(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();

					// DataResult is attached only at its end tag, once its ResultText has been
					// read.
					if ("DataResult".equals(tag)) {
						ah.setDataResult(dr);

					}

					break;
				}

				// Advances one event; the loop ends at END_DOCUMENT, or returns early from the
				// root check above.
				eventType = parser.next(); // 设置解析器当前指向的元素
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			ah = null;
		} catch (IOException e) {
			e.printStackTrace();
			ah = null;
		}
		return ah;
	}

}
