/*
 * Turns the server's XML "About" reply into an AboutInfo, read from a local file, from a URL
 * fetched by HTTP GET, or from a ready stream. Each entry point sets up a UTF-8 pull parser and
 * hands it to ParseByPull, which walks the events once. ParseByPull builds the AboutInfo from the
 * root element's attributes, then adds the DataResult and the introduction text. Parse errors are
 * printed and reported as a null return.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.AboutInfo;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @description:对服务器返回的"关于"信息进行解析，得到AboutInfo模型对象
 */
public class AboutInfoParser extends CommonParser {

	/**
	 * ParseFile and ParseUrl only forward to the pull-based methods below.
	 */
	public AboutInfo ParseFile(File file) {
		return this.ParseFileByPull(file);
	}


	public AboutInfo ParseUrl(String url) {
		return this.ParseUrlByPull(url);
	}

	public AboutInfo ParseFileByPull(File file) {

		AboutInfo aboutInfo = null;

		InputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(inStream, "utf-8"); // 设置输入流 并指明编码方式
			AboutInfo parsed = this.ParseByPull(parser);
			inStream.close();
			// The result is kept only after close succeeds; if close throws IOException, the
			// method returns null even though parsing worked.
			aboutInfo = parsed;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return aboutInfo;
	}

	public AboutInfo ParseUrlByPull(String url) {

		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		HttpUtil httputil = new HttpUtil();
		InputStream is = null;

		AboutInfo ad = null;
		try {
			// 调httputil中doGet方法
			is = httputil.doGet(url, null, -1, -1, null);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			ad = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs whether parsing succeeds or fails, so the stream from doGet is always handed
			// back to HttpUtil for closing.
			httputil.closeInputStream(is);
		}
		return ad;
	}

	/**
	 * Parses a stream the caller supplies and closes it afterwards through HttpUtil, so the caller
	 * cannot reuse the stream.
	 */
	public AboutInfo ParseInByPull(InputStream is) {

		// 由android.util.Xml创建一个XmlPullParser实例
		// 设置输入流 并指明编码方式
		HttpUtil httputil = new HttpUtil();

		AboutInfo ad = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			// 调pull解析器解析流
			ad = ParseByPull(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return null;
		} finally {
			httputil.closeInputStream(is);
		}
		return ad;
	}

	/**
	 * @param parser
	 * @return AboutInfo
	 */
	private AboutInfo ParseByPull(XmlPullParser parser) {
		// Stays null until the About start tag is read, and it is returned as is if parsing stops
		// before that point.
		AboutInfo ah = null;
		try {
			int eventType = parser.getEventType();
			DataResult dr = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:

					String tag = parser.getName(); // 获取解析器当前指向的元素的名称

					// Depth 1 is the root element. For example, a document whose root is Help
					// stops here with ah still null, so the caller gets null.
					if (!"About".equals(tag) && parser.getDepth() == 1) {
						return ah;
					}

					if ("About".equals(tag)) {
						// Builds a new AboutInfo from the About element's attributes, using the
						// helper inherited from CommonParser.
						ah = parseAboutAttrsByPull(parser);
					} else if ("DataResult".equals(tag)) {
						dr = parseDataResultByPull(parser);
					} else if ("ResultText".equals(tag)) {
						// ResultText is expected inside a DataResult element; dr is set only by an
						// earlier DataResult start tag.
						dr.resultText = parser.nextText();
					} else if ("Introduction".equals(tag)) {
						// nextText leaves the parser on the closing Introduction tag, so the
						// next() call at the bottom of the loop moves past it.
						ah.setIntroduction(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();

					if ("DataResult".equals(tag)) {
						// The DataResult is attached at its closing tag, after any ResultText
						// inside it has already filled it in.
						ah.setDataResult(dr);

					}

					break;
				}

				eventType = parser.next(); // 设置解析器当前指向的元素
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A malformed document or a read error discards any partly built object, so callers
			// see only complete results or null.
			ah = null;
		} catch (IOException e) {
			e.printStackTrace();
			ah = null;
		}
		return ah;
	}

}
