/*
 * Downloads an update-description XML document and turns it into an UpdateInfo. ParseUrl delegates
 * to ParseUrlByPull, which fetches with the timeouts held in AppUpgradeAuxiliaryer, feeds a UTF-8
 * pull parser to ParseByPull and closes the stream in a finally block. ParseByPull builds the
 * object from the UpdateInfo root's attributes and copies child element text into it. It also
 * attaches a DataResult, built by the inherited parseDataResultByPull, when that element closes.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.android.client.UpAndAu.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfoParser extends CommonParser {

	public UpdateInfo ParseUrl(String url) {

		return ParseUrlByPull(url);
	}

	private UpdateInfo ParseUrlByPull(String url) {
		HttpUtil httpUtil = new HttpUtil();
		InputStream inStrem = null;
		UpdateInfo rUpdateInfo = null;
		try {
			inStrem = httpUtil.doGet(url, null, AppUpgradeAuxiliaryer.httpConnTimeOut, AppUpgradeAuxiliaryer.httpReadTimeOut, null);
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

	private UpdateInfo ParseByPull(XmlPullParser parser) {

		// rUpdateInfo is only set once the loop reaches END_DOCUMENT, so an exception partway
		// through discards everything parsed so far and null is returned.
		UpdateInfo rUpdateInfo = null;
		UpdateInfo updateInfo = null;
		DataResult dataResult = null;
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// the root element must be <UpdateInfo>
					if (!"UpdateInfo".equals(tag) && parser.getDepth() == 1) {
						// rUpdateInfo is still null here, so a wrong root element produces null.
						return rUpdateInfo;
					}
					if ("UpdateInfo".equals(tag)) {
						// Must run while the parser sits on the UpdateInfo start tag, because it
						// reads that tag's attributes; the later child branches dereference
						// updateInfo and depend on this having run first.
						updateInfo = this.parseUpdateInfoAttributes(parser);
					}
					// DataResult
					else if ("DataResult".equals(tag)) {
						dataResult = parseDataResultByPull(parser);
					}

					// ResultText
					else if ("ResultText".equals(tag)) {
						// Relies on dataResult having been assigned by an earlier DataResult
						// element; if it is still null, the resulting NullPointerException is
						// caught below and the whole parse returns null.
						dataResult.resultText = parser.nextText();
					}

					// DownloadUrl
					else if ("DownloadUrl".equals(tag)) {
						updateInfo.setDownloadUrl(parser.nextText());
					}
					// DetailUrl
					else if ("DetailUrl".equals(tag)) {
						updateInfo.setDetailUrl(parser.nextText());
					}
					// Introduction
					else if ("Introduction".equals(tag)) {
						updateInfo.setIntroduction(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					tag = parser.getName();

					if ("DataResult".equals(tag)) {
						// The DataResult is attached only when its closing tag is seen, so text
						// assigned to it before then still ends up in updateInfo.
						updateInfo.setDataResult(dataResult);
					}
					break;

				default:
					break;
				}
				eventType = parser.next();
			}
			rUpdateInfo = updateInfo;
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e3) {
			e3.printStackTrace();
		}
		return rUpdateInfo;
	}

	/**
	 * Builds a fresh UpdateInfo from the attributes of the current start tag, matching names
	 * exactly and case-sensitively; unknown names are skipped, and a tag with no attributes yields
	 * an object with nothing set.
	 */
	private UpdateInfo parseUpdateInfoAttributes(XmlPullParser parser) {
		UpdateInfo info = new UpdateInfo();
		int count = parser.getAttributeCount();
		String attrName = null;
		for (int i = 0; i < count; i++) {
			attrName = parser.getAttributeName(i);
			if (attrName.equals("updateAvailabe")) {
				info.setUpdateAvailabe(parser.getAttributeValue(i));
			} else if (attrName.equals("currentVersion")) {
				info.setCurrentVersion(parser.getAttributeValue(i));
			} else if (attrName.equals("updateStyle")) {
				info.setUpdateStyle(parser.getAttributeValue(i));
			} else if (attrName.equals("fid")) {
				info.setFid(parser.getAttributeValue(i));
			} else if (attrName.equals("updateTime")) {
				info.setUpdateTime(parser.getAttributeValue(i));
			} else if (attrName.equals("appSize")) {
				info.setAppSize(parser.getAttributeValue(i));
			} else if (attrName.equals("requiredSdk")) {
				info.setRequiredSdk(parser.getAttributeValue(i));
			} else if (attrName.equals("sendtime")) {
				info.setSendtime(parser.getAttributeValue(i));
			} else if (attrName.equals("appid")) {
				info.setAppid(parser.getAttributeValue(i));
			} else if (attrName.equals("appname")) {
				info.setAppname(parser.getAttributeValue(i));
			} else if (attrName.equals("packagename")) {
				info.setPackageName(parser.getAttributeValue(i));
			}
		}
		return info;
	}

}
