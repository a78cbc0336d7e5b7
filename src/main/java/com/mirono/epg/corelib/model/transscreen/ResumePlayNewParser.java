/*
 * Parses a resume-play XML response into a ResumePlay. The attributes of root and the text of its
 * result and error elements fill a DataResult, which is attached when root closes. The sid and
 * playtime attributes of each resumeinfo element become a ResumeInfo, appended at that element's
 * end tag. getResumePlay returns null until parse has seen START_DOCUMENT.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ResumePlayNewParser extends BaseParser {

	private ResumePlay info;
	private ResumePlay.ResumeInfo resumeInfo;
	private DataResult dataResult;
	private List<ResumePlay.ResumeInfo> resumeInfoList;

	public ResumePlay getResumePlay() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xmlPullParser) throws Exception {
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new ResumePlay();
				resumeInfoList = new ArrayList<ResumePlay.ResumeInfo>();
				// The list is attached up front, so every entry added later is visible through the
				// ResumePlay without a second set.
				info.setResumeInfoList(resumeInfoList);
				break;
			case XmlPullParser.START_TAG:
				String tag = xmlPullParser.getName();
				// DataResult
				if ("root".equals(tag)) {
					dataResult = new DataResult();
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("resultCode".equals(xmlPullParser.getAttributeName(i))) {
							dataResult.setResultCode(xmlPullParser
									.getAttributeValue(i));
						}
					}
				} else if ("result".equals(tag)) {

					if (dataResult != null) {
						// This text is recorded only if a root tag has already created dataResult,
						// and it overwrites any resultCode attribute value read from root.
						dataResult.setResultCode(xmlPullParser.nextText()); // 不会有标签属性
					}
				} else if ("error".equals(tag)) {
					// ResultText
					if (dataResult != null) {
						dataResult.setResultText(xmlPullParser.nextText()); // 不会有标签属性
					}
				} else if ("resumeinfo".equals(tag)) {
					// Each resumeinfo start tag replaces the current entry.
					resumeInfo = new ResumePlay.ResumeInfo();

					// 属性
					int size = xmlPullParser.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("sid".equals(xmlPullParser.getAttributeName(i))) {
							resumeInfo.setContentIndex(xmlPullParser
									.getAttributeValue(i));
						} else if ("playtime".equals(xmlPullParser
								.getAttributeName(i))) {
							resumeInfo.setPlayProgress(xmlPullParser
									.getAttributeValue(i));
						}

					}

				}

				break;
			case XmlPullParser.END_TAG:

				if ("root".equals(xmlPullParser.getName())) {
					if (dataResult != null) {
						// getDataResult stays null until the root end tag is reached with a
						// DataResult present.
						info.setDataResult(dataResult);
					}
				}

				if ("resumeinfo".equals(xmlPullParser.getName())) {
					if (resumeInfo != null) {
						resumeInfoList.add(resumeInfo);
					}
				}

				break;
			}

			eventType = xmlPullParser.next();
		}

	}

}
