/*
 * Reads an XML pull-parser stream into a SpeedModel. The text of status and resultdesc elements
 * goes into the model's fields, and each host element's servicepath attribute is collected into a
 * list that the model holds. Callers run parse, then read the result with getSpeedModel.
 */
package com.cylalor.tv.model.test;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SpeedParser extends BaseParser {
    private SpeedModel speedModel;
    private ArrayList<String> hostList;
    
    @Override
    public void parse(XmlPullParser parser) throws Exception {
        // Starts from the parser's current event, so a new model is created only when parsing
        // begins at START_DOCUMENT; otherwise the model passed to setSpeedModel is the one filled.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName;
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    nodeName = parser.getName();
                    if ("status".equals(nodeName)) {
                        speedModel.setStatus(parser.nextText());
                    } else if ("resultdesc".equals(nodeName)) {
                        speedModel.setResultdesc(parser.nextText());
                    } else if ("hostlist".equals(nodeName)) {
                        // The list is attached to the model before any host is added, so later
                        // entries show up in the model; host elements must come after a hostlist
                        // element.
                        hostList = new ArrayList<String>();
                        speedModel.setHostList(hostList);
                    } else if ("host".equals(nodeName)) {
                        int tmp = parser.getAttributeCount();
                        // Only the first servicepath attribute counts, and a host without one adds
                        // nothing, so <host servicepath="a"/><host/> yields the list [a].
                        for (int j = 0; j < tmp; j++) {
                            if ("servicepath".equals(parser.getAttributeName(j))) {
                                hostList.add(parser.getAttributeValue(j));
                                break;
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.START_DOCUMENT:
                    speedModel = new SpeedModel();
                    break;
            }
            eventType = parser.next();
        }
    }
    
    public SpeedModel getSpeedModel() {
        return speedModel;
    }

    public void setSpeedModel(SpeedModel speedModel) {
        this.speedModel = speedModel;
    }
}
