package com.belsalio.sdk.core.model.v30.parser;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Reads the ad answer: adinfo, adpos and media elements wherever they stand in the text; attribute names are the
 * field names in lower case.
 */
public class ApiDataParser {

    public void asynGetApiData(final String xml, final ApiResponseListener<AdInfo> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AdInfo info = parse(xml);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onApiCompleted(info);
                    }
                });
            }
        }).start();
    }

    public void synGetApiData(String xml, ApiResponseListener<AdInfo> listener) {
        listener.onApiCompleted(parse(xml));
    }

    private AdInfo parse(String xml) {
        if (xml == null) {
            return null;
        }
        AdInfo info = new AdInfo();
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(new StringReader(xml));
            AdPos pos = null;
            for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xpp.getName().toLowerCase();
                if ("adinfo".equals(tag)) {
                    info.status = xpp.getAttributeValue(null, "status");
                    info.resultDesc = xpp.getAttributeValue(null, "resultdesc");
                    info.version = xpp.getAttributeValue(null, "version");
                    info.cdnType = xpp.getAttributeValue(null, "cdntype");
                } else if ("adpos".equals(tag)) {
                    pos = new AdPos();
                    pos.indexId = info.adPostions.size();
                    pos.id = xpp.getAttributeValue(null, "id");
                    pos.startTime = xpp.getAttributeValue(null, "starttime");
                    String all = xpp.getAttributeValue(null, "alllength");
                    pos.allLength = all == null || all.length() == 0 ? "0" : all;
                    pos.version = xpp.getAttributeValue(null, "version");
                    pos.reportUrl = xpp.getAttributeValue(null, "reporturl");
                    pos.adInterface = xpp.getAttributeValue(null, "adinterface");
                    pos.mediaInfoList = new ArrayList<MediaInfo>();
                    info.adPostions.add(pos);
                } else if ("media".equals(tag) && pos != null) {
                    pos.mediaInfoList.add(media(xpp));
                }
            }
        } catch (Exception ex) {
            Lg.e("ApiDataParser , parse() , " + ex.getMessage());
            return null;
        }
        return info.adPostions.isEmpty() ? null : info;
    }

    private MediaInfo media(XmlPullParser xpp) throws IllegalAccessException {
        MediaInfo media = new MediaInfo();
        for (Field f : MediaInfo.class.getDeclaredFields()) {
            if (f.getType() != String.class) {
                continue;
            }
            String value = xpp.getAttributeValue(null, f.getName().toLowerCase());
            if (value != null) {
                f.setAccessible(true);
                f.set(media, value);
            }
        }
        return media;
    }
}
