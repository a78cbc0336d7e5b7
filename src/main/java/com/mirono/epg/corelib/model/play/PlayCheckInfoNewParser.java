/*
 * Pull-parses a play-check response into PlayCheckInfoNew. The text of the status, resultdesc,
 * viewed, endtime, order and pid elements goes into matching fields, with names compared
 * case-insensitively. Each FilmProduct element's attributes become a Product. The product list is
 * created and attached to the result at START_DOCUMENT, so products appended later show up through
 * that same reference. A response without FilmProduct elements therefore yields an empty list
 * rather than null.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.account.Product;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 播放鉴权解析类
 */
public class PlayCheckInfoNewParser extends BaseParser {
    private PlayCheckInfoNew info = null;
    /**
     * The same list object the result holds; adding here adds to the result.
     */
    private List<Product>list;
    /**
     * Product being built between a FilmProduct start tag and its end tag, null otherwise.
     */
    private Product product;
     public PlayCheckInfoNew getInfo() {
        return info;
    }

    public  void parse(XmlPullParser xpp) throws Exception {
        // Parsing must start at START_DOCUMENT, since that case creates info and the list that the
        // later cases use.
        int eventType = xpp.getEventType();
        String tag;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                info = new PlayCheckInfoNew();
                list = new ArrayList<Product>();
                info.setProductList(list);
                break;
            case XmlPullParser.START_TAG:
                tag = xpp.getName();
                // These are separate ifs rather than else-ifs. The name is saved in tag because
                // nextText moves the parser to the element's end tag; the later xpp.getName() call
                // still returns that same element name.
                if ("status".equalsIgnoreCase(tag)) {
                    String desc = xpp.nextText();
                    // A repeated element overwrites the earlier value, so the last status wins.
                    info.setStatus(desc);
                }
                if ("resultdesc".equalsIgnoreCase(tag)) {
                    String desc = xpp.nextText();
                    info.setMessage(desc);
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
                // Attribute names are matched case-insensitively and unknown attributes are
                // skipped, so a missing attribute leaves its Product field unset.
                if ("FilmProduct".equalsIgnoreCase(xpp.getName())) {
                    product = new Product();
                    int size = xpp.getAttributeCount();
                    for (int i = 0; i < size; i++) {
                        if ("Pid".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setPid(xpp.getAttributeValue(i));
                        } else if ("Name".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setName(xpp.getAttributeValue(i));
                        } else if ("UsefulLife".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setUsefulLife(xpp.getAttributeValue(i));
                        } else if ("Ptype".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setPtype(xpp.getAttributeValue(i));
                        } else if ("Fee".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setFee(xpp.getAttributeValue(i));
                        } else if ("StartTime".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setStartTime(xpp.getAttributeValue(i));
                        } else if ("StopTime".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setStopTime(xpp.getAttributeValue(i));
                        } else if ("CostFee".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setCostFee(xpp.getAttributeValue(i));
                        } else if ("isorder".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setIsOrder(xpp.getAttributeValue(i));
                        } else if ("userorder".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setUserOrder(xpp.getAttributeValue(i));
                        } else if ("cancelorder".equalsIgnoreCase(xpp.getAttributeName(i))) {
                            product.setCancelOrder(xpp.getAttributeValue(i));
                        }
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                // This has no break, so control falls into the END_DOCUMENT case, whose break ends
                // the switch.
                if ("FilmProduct".equalsIgnoreCase(xpp.getName())&&product!=null) {
                    list.add(product);
                    product=null;
                }
            // The loop exits before END_DOCUMENT is ever handled, so this label only serves as the
            // end of the fall-through from END_TAG.
            case XmlPullParser.END_DOCUMENT:
                break;
            }
            eventType = xpp.next();
        }
    }

   

}
