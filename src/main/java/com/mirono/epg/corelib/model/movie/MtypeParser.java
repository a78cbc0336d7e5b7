/*
 * Reads an XML document into a list of Mtype values, one per LabelName element, taking the type
 * from its "key" attribute and the name from its text. The list is created at the start of the
 * document, so getList returns null until parse has run.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MtypeParser extends BaseParser {
	
	private List<Mtype> mtypes = null;
	
	public List<Mtype> getList() {
		return mtypes;
	}

	@Override
	public void parse(XmlPullParser pullParser) throws Exception {
		Mtype mtype = null;
		int eventType = pullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Replaced at each document start, so reusing the parser drops earlier results.
				mtypes = new ArrayList<Mtype>();
				break;
			case XmlPullParser.START_TAG:
				String name = pullParser.getName();
				
				if("LabelName".equals(name)) {
					mtype = new Mtype();
					int attributeCount = pullParser.getAttributeCount();
					for (int i = 0; i < attributeCount; i++) {
						if ("key".equals(pullParser.getAttributeName(i))) {
							mtype.setType(pullParser.getAttributeValue(i));
						} 
					}
					
					// nextText reads the element text and moves to its end tag. The next loop step
					// then continues after the element.
					mtype.setName(pullParser.nextText());

					mtypes.add(mtype);
					mtype = null;
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = pullParser.next();
		}

	}

}
