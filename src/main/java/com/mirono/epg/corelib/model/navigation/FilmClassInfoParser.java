/*
 * Pull-parses a FilmClassList XML response into two results, FilmClassInfo and
 * FilmClassAndPageInfo, which receive the same status, error message and entry list. PageCount and
 * PageIndex go only to FilmClassAndPageInfo. parse walks events from the parser's current position
 * up to END_DOCUMENT, and START_DOCUMENT is where both results and the list are created. Each
 * FilmClass start tag builds an entry from its attributes and the matching end tag appends it. The
 * FilmClassList end tag then hands the one shared list to both results. The getters return null
 * until parse has run.
 */
package com.mirono.epg.corelib.model.navigation;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FilmClassInfoParser extends BaseParser {
    /**
     * Entry under construction: set at a FilmClass start tag and reset to null once its end tag
     * appends it.
     */
    private FilmClass filmClass = null;
    /**
     * A single list instance, later stored by reference in both result objects.
     */
    private List<FilmClass> filmClassList = null;
    private FilmClassInfo filmClassInfo = null;
    private FilmClassAndPageInfo filmClassAndPageInfo = null;

    public FilmClassInfo getInfo() {
        return filmClassInfo;
    }

    public FilmClassAndPageInfo getFilmClassAndPageInfo() {
        return filmClassAndPageInfo;
    }

    @Override
    public void parse(XmlPullParser xpp) throws Exception {

        // parse must begin at START_DOCUMENT. Otherwise the results are never created and the
        // first handled start tag dereferences a null filmClassInfo.
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // Each parse call creates fresh objects, so reusing this parser replaces
                    // earlier results instead of merging into them.
                    filmClassInfo = new FilmClassInfo();
                    filmClassAndPageInfo = new FilmClassAndPageInfo();
                    filmClassList = new ArrayList<FilmClass>();

                    break;
                case XmlPullParser.START_TAG:
                    if ("FilmClassList".equals(xpp.getName())) {
                        int size = xpp.getAttributeCount();
                        for (int i = 0; i < size; i++) {
                            if ("Status".equals(xpp.getAttributeName(i))) {
                                String status = xpp.getAttributeValue(i);
                                // The status is inverted between the two codes: "0" is stored as
                                // "1" and "1" as "0". Any other value, such as "2", is copied
                                // unchanged.
                                if ("0".equals(status)) {
                                    filmClassInfo.setStatus("1");
                                    filmClassAndPageInfo.setStatus("1");
                                } else if ("1".equals(status)) {
                                    filmClassInfo.setStatus("0");
                                    filmClassAndPageInfo.setStatus("0");
                                } else {
                                    filmClassInfo.setStatus(status);
                                    filmClassAndPageInfo.setStatus(status);
                                }
                            } else if ("PageCount".equals(xpp.getAttributeName(i))) {
                                // Integer.parseInt throws NumberFormatException on an empty or
                                // non-numeric value, and that ends parse with the exception; for
                                // example, PageCount="5" stores 5.
                                filmClassAndPageInfo.setPageCount(Integer.parseInt(xpp.getAttributeValue(i)));
                            } else if ("PageIndex".equals(xpp.getAttributeName(i))) {
                                filmClassAndPageInfo.setPageIndex(Integer.parseInt(xpp.getAttributeValue(i)));
                            }
                        }
                    } else if ("Error".equals(xpp.getName())) {
                        // nextText reads the element's text and leaves the parser on the Error end
                        // tag, so that end tag never reaches the END_TAG case.
                        String info = xpp.nextText();
                        filmClassInfo.setMessage(info);
                        filmClassAndPageInfo.setMessage(info);
                    } else if ("FilmClass".equals(xpp.getName())) {
                        // Attributes not listed below are ignored, and any listed attribute that
                        // is absent leaves its field null.
                        filmClass = new FilmClass();

                        int size = xpp.getAttributeCount();
                        for (int i = 0; i < size; i++) {
                            if ("FilmClassName".equals(xpp.getAttributeName(i))) {
                                filmClass.setFilmClassName(xpp.getAttributeValue(i));
                            } else if ("FilmClassID".equals(xpp.getAttributeName(i))) {
                                filmClass.setChannelId(xpp.getAttributeValue(i));
                            } else if ("ChannelCode".equals(xpp.getAttributeName(i))) {
                                filmClass.setChannelCode(xpp.getAttributeValue(i));
                            } else if ("Template".equals(xpp.getAttributeName(i))) {
                                filmClass.setTemplate(xpp.getAttributeValue(i));
                            } else if ("FilmClassUrl".equals(xpp.getAttributeName(i))) {
                                filmClass.setFilmClassUrl(xpp.getAttributeValue(i));
                            } else if ("SmallImgUrl".equals(xpp.getAttributeName(i))) {
                                filmClass.setSmallImgUrl(xpp.getAttributeValue(i));
                            } else if ("BigImgUrl".equals(xpp.getAttributeName(i))) {
                                filmClass.setBigImgUrl(xpp.getAttributeValue(i));
                            } else if ("Mtype".equals(xpp.getAttributeName(i))) {
                                filmClass.setMtype(xpp.getAttributeValue(i));
                            } else if ("KeyValue".equals(xpp.getAttributeName(i))) {
                                filmClass.setKeyValue(xpp.getAttributeValue(i));
                            }

                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The null check keeps a FilmClass end tag without a preceding start tag from
                    // adding a null entry.
                    if ("FilmClass".equals(xpp.getName()) && filmClass != null) {
                        filmClassList.add(filmClass);
                        filmClass = null;
                    }
                    // The list is attached only here. If the document has no closing FilmClassList
                    // tag, both results keep a null list even though entries were collected.
                    if ("FilmClassList".equals(xpp.getName()) && filmClassList != null) {
                        filmClassInfo.setFilmClassList(filmClassList);
                        filmClassAndPageInfo.setFilmClassList(filmClassList);
                    }
                    break;
            }
            eventType = xpp.next();
        }
    }

}
