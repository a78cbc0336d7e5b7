/*
 * Turns a streamed XML response into a ScoreRecordAndPageInfo holding a status, a message, a total
 * count and a list of ScoreRecord entries. parse makes one pass over the pull events. The document
 * start creates the result and an empty list. Start tags fill either the result or the record that
 * is currently open. End tags move a finished record into the list and attach the list when
 * scorerecordlist closes. getScoreRecordAndPageInfo returns null until parse has seen a
 * START_DOCUMENT event.
 */
package com.mirono.epg.corelib.model.integral;

import android.text.TextUtils;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ScoreRecordParser extends BaseParser {

	private List<ScoreRecord> scoreRecords = null;

	/**
	 * Record being filled between a scorerecord start tag and its end tag; it is reset to null
	 * once added to the list.
	 */
	private ScoreRecord scoreRecord = null;

	private ScoreRecordAndPageInfo ScoreRecordAndPageInfo = null;

	public ScoreRecordAndPageInfo getScoreRecordAndPageInfo() {
		return ScoreRecordAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// The result objects are only created on START_DOCUMENT, so the parser must be positioned
		// at the document start when parse is called.
		int event = xpp.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				ScoreRecordAndPageInfo = new ScoreRecordAndPageInfo();
				scoreRecords = new ArrayList<ScoreRecord>();
				break;
			case XmlPullParser.START_TAG:
				if ("status".equals(xpp.getName())) {
					ScoreRecordAndPageInfo.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(xpp.getName())) {
					ScoreRecordAndPageInfo.setMessage(xpp.nextText());
				} else if ("scorerecord".equals(xpp.getName())) {
					scoreRecord = new ScoreRecord();
				} else if ("seqno".equals(xpp.getName())) {
					scoreRecord.setSeqno(xpp.nextText());
				} else if ("uid".equals(xpp.getName())) {
					scoreRecord.setUid(xpp.nextText());
				} else if ("actcode".equals(xpp.getName())) {
					scoreRecord.setActcode(xpp.nextText());
				} else if ("actname".equals(xpp.getName())) {
					scoreRecord.setActname(xpp.nextText());
				} else if ("score".equals(xpp.getName())) {
					scoreRecord.setScore(xpp.nextText());
				} else if ("createtime".equals(xpp.getName())) {
					scoreRecord.setCreatetime(xpp.nextText());

				} else if ("scorerecordtotal".equals(xpp.getName())) {
					// A null or empty total leaves the count unset, while "42" sets it to 42; a
					// non-numeric value makes Integer.parseInt throw NumberFormatException, which
					// leaves parse.
					String count = xpp.nextText();
					if (!TextUtils.isEmpty(count)) {
						ScoreRecordAndPageInfo.setScoreCount(Integer
								.parseInt(count));
					}
				}
				break;
			case XmlPullParser.END_TAG:

				if ("scorerecord".equals(xpp.getName()) && scoreRecord != null) {
					scoreRecords.add(scoreRecord);
					scoreRecord = null;
				}
				if ("scorerecordlist".equals(xpp.getName())
						&& scoreRecords != null) {
					// The list is attached only when scorerecordlist closes, so records outside
					// that element never reach the result.
					ScoreRecordAndPageInfo.setFilmList(scoreRecords);
				}
				break;
			}
			event = xpp.next();
		}
	}

}
