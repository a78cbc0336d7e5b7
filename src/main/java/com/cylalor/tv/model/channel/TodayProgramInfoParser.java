/*
 * Builds a TodayProgramInfo from a pull-parser stream holding the full lineup. The LiveClassList
 * root carries status and request time and each LiveTvSort becomes an AssortItem. Each LiveTv
 * becomes a ChannelItem, whose MediaSources/Source elements become ResourceItems and whose
 * ContentSet/Content elements become dated ProgramItems. An item is appended to its parent list at
 * its start tag, and its child list is attached at the matching end tag. Fields hold the current
 * item and list at each level between events, so the nesting order in the stream decides where
 * data lands. Read the result with getInfo after parse.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.base.BaseParser;
import com.cylalor.tv.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TodayProgramInfoParser extends BaseParser {
	/**
	 * Stays null until START_DOCUMENT is seen.
	 */
	private TodayProgramInfo info = null;
	private AssortItem assortItem = null;
	private ChannelItem channelItem = null;
	private ResourceItem resourceItem = null;
	private DateItem dateItem = null;
	private ProgramItem programItem = null;
	/**
	 * These hold the current list at each level; a new list object is made at each parent's start
	 * tag, so no two parents share one.
	 */
	private List<AssortItem> assortList = null;
	private List<ChannelItem> channelList = null;
	private List<ResourceItem> resourceList = null;
	private List<DateItem> dateList = null;
	private List<ProgramItem> programList = null;

	public TodayProgramInfo getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {

		LogUtil.i("TodayProgramInfoParser--->parse------>start");
		int _type = 0;
		try {

			_type = xpp.getEventType();
			while (_type != XmlPullParser.END_DOCUMENT) {
				switch (_type) {
				case XmlPullParser.START_DOCUMENT:
					info = new TodayProgramInfo();
					assortList = new ArrayList<AssortItem>();
					break;
				case XmlPullParser.START_TAG:
					if ("LiveClassList".equalsIgnoreCase(xpp.getName())) {
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							// status and Time match case-sensitively, while the other names in
							// this parser use equalsIgnoreCase.
							if ("status".equals(xpp
									.getAttributeName(i))) {
								info.setStatus(xpp.getAttributeValue(i));
							} else if ("Time"
									.equals(xpp.getAttributeName(i))) {
								info.setRequestTime(xpp.getAttributeValue(i));
							}
						}
					} else if ("Error".equalsIgnoreCase(xpp.getName())) {
						// nextText leaves the parser on Error's end tag, so the loop's next()
						// moves past it.
						info.setResultDesc(xpp.nextText());
					} else if ("LiveTvSort".equalsIgnoreCase(xpp.getName())) {
						assortItem = new AssortItem();
						channelList = new ArrayList<ChannelItem>();
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("AssortName"
									.equals(xpp.getAttributeName(i))) {
								assortItem.setAssortName(xpp.getAttributeValue(i));
							} else if ("AssortValue"
									.equals(xpp.getAttributeName(i))) {
								assortItem.setAssortValue(xpp
										.getAttributeValue(i));
							}
						}
						// The item is added now, before its channels are read; channelList is
						// attached to it at the LiveTvSort end tag.
						assortList.add(assortItem);
					} else if ("LiveTv".equalsIgnoreCase(xpp.getName())) {
						channelItem = new ChannelItem();
						// A fresh dateList per channel keeps one channel's ContentSet elements out
						// of another channel's schedule.
						dateList = new ArrayList<DateItem>();
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("TvId"
									.equalsIgnoreCase(xpp.getAttributeName(i))) {
								channelItem.setChannelId(xpp
										.getAttributeValue(i));
							} else if ("Title"
									.equalsIgnoreCase(xpp.getAttributeName(i))) {
								channelItem.setTitle(xpp.getAttributeValue(i));
							} else if ("Sequence"
									.equalsIgnoreCase(xpp.getAttributeName(i))) {
								channelItem.setSequence(xpp
										.getAttributeValue(i));
							} else if ("backupenable"
									.equalsIgnoreCase(xpp.getAttributeName(i))) {
								channelItem.setBackEnable(xpp
										.getAttributeValue(i));
							}
						}

						channelList.add(channelItem);
					} else if ("MediaSources".equalsIgnoreCase(xpp.getName())) {
						// Only the list is made here; it is attached to whichever channel is
						// current at the MediaSources end tag, so MediaSources must sit inside
						// LiveTv.
						resourceList = new ArrayList<ResourceItem>();
					} else if ("Source".equalsIgnoreCase(xpp.getName())) {
						resourceItem = new ResourceItem();
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("ResourceId".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								resourceItem.setResourceId(xpp
										.getAttributeValue(i));
							} else if ("Name"
									.equalsIgnoreCase(xpp.getAttributeName(i))) {
								resourceItem.setResourceName(xpp
										.getAttributeValue(i));
							} else if ("tracker".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								resourceItem
										.setTracker(xpp.getAttributeValue(i));
							} else if ("bke_url".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								resourceItem
										.setBkeUrl(xpp.getAttributeValue(i));
							} else if ("isThirdParty".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								// The flag is stored as the raw attribute string; this parser does
								// no conversion.
								resourceItem.setIs3rd(xpp.getAttributeValue(i));
							} else if ("datatype".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								resourceItem.setDataType(xpp
										.getAttributeValue(i));
							} else if ("proto".equalsIgnoreCase(xpp
									.getAttributeName(i))) {
								resourceItem
										.setProto(xpp.getAttributeValue(i));
							}
						}
						resourceList.add(resourceItem);
					} else if ("ContentSet".equalsIgnoreCase(xpp.getName())) {
						dateItem = new DateItem();
						programList = new ArrayList<ProgramItem>();
						int size = xpp.getAttributeCount();
						for (int i = 0; i < size; i++) {
							if ("PlayDate".equalsIgnoreCase(xpp.getAttributeName(i))) {
								dateItem.setDate(xpp.getAttributeValue(i));
							}
						}
						// This relies on the dateList created by the enclosing LiveTv, so
						// ContentSet must sit inside LiveTv.
						dateList.add(dateItem);
					} else if ("Content".equalsIgnoreCase(xpp.getName())) {
						String _attrValue;
						programItem = new ProgramItem();
						int size = xpp.getAttributeCount();
						// Attributes are matched by name, so their order in the element does not
						// matter, and unknown names are ignored.
						for (int i = 0; i < size; i++) {
							if ("PlayerTime".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setStartTime(_attrValue);
							} else if ("StopTime".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setStopTime(_attrValue);
							} else if ("PlayerTimeLong".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								// Non-numeric text such as "12:00" leaves lStartTime at 0 instead
								// of stopping the parse.
								long lsTime = 0l;
								try {
									lsTime = Long.parseLong(_attrValue);
								} catch (Exception e) {
								}
								programItem.setlStartTime(lsTime);
							} else if ("StopTimeLong".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								long letTime = 0l;
								try {
									letTime = Long.parseLong(_attrValue);
								} catch (Exception e) {
								}
								programItem.setlStopTime(letTime);
							} else if ("ProgramName".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setProgramName(_attrValue);
							} else if ("Mid".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setMid(_attrValue);
							} else if ("Fid".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setFid(_attrValue);
							} else if ("Sid".equalsIgnoreCase(xpp.getAttributeName(i))) {
								_attrValue = xpp.getAttributeValue(i);
								programItem.setSid(_attrValue);
							}
						}
						programList.add(programItem);
					}
					break;
				case XmlPullParser.END_TAG:
					if ("LiveClassList".equalsIgnoreCase(xpp.getName())) {
						info.setAssortList(assortList);
					} else if ("LiveTvSort".equalsIgnoreCase(xpp.getName())) {
						assortItem.setChannelList(channelList);
					} else if ("LiveTv".equalsIgnoreCase(xpp.getName())) {
						channelItem.setDateList(dateList);
					} else if ("MediaSources".equalsIgnoreCase(xpp.getName())) {
						// MediaSources closes inside LiveTv, so channelItem here is still the
						// enclosing channel.
						channelItem.setResourceList(resourceList);
					} else if ("ContentSet".equalsIgnoreCase(xpp.getName())) {
						dateItem.setProgramItemList(programList);
					}
					break;
				default:
					break;
				}
				_type = xpp.next();
			}
			LogUtil.i("TodayProgramInfoParser--->parse------>end");
		} catch (Exception e) {
			// Failures are rethrown unchanged, so the end log line is skipped and info may be only
			// partly built.
			throw e;
		}
	}
}
