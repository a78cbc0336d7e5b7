/*
 * Builds a ChannelProgramInfo from a pull-parser stream holding one channel's schedule. The
 * LiveClassList root gives status and request time, Error gives a description, each ContentSet
 * becomes a dated DateItem and each Content inside it becomes a ProgramItem. An item is added to
 * its parent list at its start tag, and its child list is attached at the matching end tag.
 * Between events, fields hold the current item and list. Read the result through
 * getChannelProgramInfo after parse returns.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.base.BaseParser;
import com.cylalor.tv.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ChannelProgramInfoParser extends BaseParser {
	private ChannelProgramInfo info = null;
	private DateItem dateItem = null;
	private ProgramItem programItem = null;
	private List<DateItem> dateList;
	private List<ProgramItem> programList;

	/**
	 * Returns null until parse has seen START_DOCUMENT.
	 */
	public ChannelProgramInfo getChannelProgramInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		LogUtil.i("ChannelProgramInfoParser--->parse------>start");
		int _type = 0;
		try {
			_type = xpp.getEventType();
			while (_type != XmlPullParser.END_DOCUMENT) {
				switch (_type) {
				case XmlPullParser.START_DOCUMENT:
					// These are created here so that every later tag handler can assume info and
					// dateList exist.
					info = new ChannelProgramInfo();
					dateList = new ArrayList<DateItem>();
					break;
				case XmlPullParser.START_TAG:
					if ("LiveClassList".equalsIgnoreCase(xpp.getName())) {
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							// This attribute match is case-sensitive, unlike the tag names and the
							// other attributes, which use equalsIgnoreCase.
							if ("status".equals(xpp
									.getAttributeName(i))) {
								info.setStatus(xpp.getAttributeValue(i));
							} else if ("Time"
									.equals(xpp.getAttributeName(i))) {
								info.setRequestTime(xpp.getAttributeValue(i));
							}
						}
					} else if ("Error".equalsIgnoreCase(xpp.getName())) {
						// nextText consumes the element's text and leaves the parser on its end
						// tag, so the loop's next() moves past Error.
						info.setResultDesc(xpp.nextText());
					} else if ("ContentSet".equalsIgnoreCase(xpp.getName())) {
						dateItem = new DateItem();
						programList = new ArrayList<ProgramItem>();
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("PlayDate"
									.equalsIgnoreCase(xpp.getAttributeName(i))) {
								dateItem.setDate(xpp.getAttributeValue(i));
							}
						}
						// The item is added before its programs are read; programList is attached
						// to it at the ContentSet end tag.
						dateList.add(dateItem);
					} else if ("Content".equalsIgnoreCase(xpp.getName())) {
						String _attrValue;
						programItem = new ProgramItem();
						int size = xpp.getAttributeCount();

						for (int i = 0; i < size; i++) {
							if ("PlayerTime".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setStartTime(_attrValue);
							} else if ("StopTime".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setStopTime(_attrValue);
							} else if ("PlayerTimeLong".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								// An unparseable value such as "abc" leaves lStartTime at 0
								// instead of stopping the parse.
								long lsTime = 0l;
								try {
									lsTime = Long.parseLong(_attrValue);
								} catch (Exception e) {
								}
								programItem.setlStartTime(lsTime);
							} else if ("StopTimeLong".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								long letTime = 0l;
								try {
									letTime = Long.parseLong(_attrValue);
								} catch (Exception e) {
								}
								programItem.setlStopTime(letTime);
							} else if ("ProgramName".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setProgramName(_attrValue);
							} else if ("Mid".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setMid(_attrValue);
							} else if ("Fid".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setFid(_attrValue);
							} else if ("Sid".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setSid(_attrValue);
							}
						}
						programList.add(programItem);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("LiveClassList".equalsIgnoreCase(xpp.getName())) {
						// The date list is attached only at the root's end tag, so a stream that
						// ends early leaves info without a date list.
						info.setDateList(dateList);
					} else if ("ContentSet".equalsIgnoreCase(xpp.getName())) {
						dateItem.setProgramItemList(programList);
					}
					break;
				default:
					break;
				}
				_type = xpp.next();
			}
			LogUtil.i("ChannelProgramInfoParser--->parse------>end");
		} catch (Exception e) {
			// Failures are rethrown unchanged, so the end log line is skipped and info may be only
			// partly built.
			throw e;
		}
	}
}
