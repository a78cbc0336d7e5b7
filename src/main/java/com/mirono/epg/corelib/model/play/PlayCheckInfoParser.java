/*
 * Pull-parses a play-check response into PlayCheckInfo, copying the text of the status, viewed,
 * endtime, order and pid elements into matching fields. Element names are compared
 * case-insensitively. The result is created at START_DOCUMENT, so parse must start there, and
 * getInfo returns null before parse runs.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 播放鉴权解析类
 */
public class PlayCheckInfoParser extends BaseParser {
    private PlayCheckInfo info = null;

    public PlayCheckInfo getInfo() {
        return info;
    }

    public  void parse(XmlPullParser xpp) throws Exception {
        int eventType = xpp.getEventType();
        String tag;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                info = new PlayCheckInfo();
                break;
            case XmlPullParser.START_TAG:
                tag = xpp.getName();
                // nextText leaves the parser on this element's end tag. The later checks still
                // compare the saved tag, and a repeated element overwrites the earlier value.
                if ("status".equalsIgnoreCase(tag)) {
                    String desc = xpp.nextText();
                    info.setStatus(desc);
                }
                if ("viewed".equalsIgnoreCase(tag)) {
                    String desc = xpp.nextText();
                    info.setViewed(desc);
                }
                if ("endtime".equalsIgnoreCase(tag)) {
                    String desc = xpp.nextText();
                    info.setEndtime(desc);
                }
                if ("order".equalsIgnoreCase(tag)) {
                    String desc = xpp.nextText();
                    info.setOrder(desc);
                }
                if ("pid".equalsIgnoreCase(tag)) {
                    String desc = xpp.nextText();
                    info.setPid(desc);
                }
                break;
            // End tags need no handling and fall through to the break below.
            case XmlPullParser.END_TAG:
                
            case XmlPullParser.END_DOCUMENT:
                break;
            }
            eventType = xpp.next();
        }
    }

   

}
