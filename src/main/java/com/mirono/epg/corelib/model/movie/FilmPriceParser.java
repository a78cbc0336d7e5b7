/*
 * Collects the Mid and Price attributes of each FilmPrice element into a list of FilmPrice
 * holders, which getList returns after parse. The list is created at START_DOCUMENT, and each
 * pending entry is appended at the first end tag after its start tag.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * @功能:影片收费信息的解析器
 */
public class FilmPriceParser extends BaseParser{
	// 影片价格收费情况的集合
	private List<FilmPrice> filmPriceList;

	public class FilmPrice {
		public String mid; // 电影对应的mid
		public String price; // 收费状态
	}

	private FilmPrice filmPrice;

	public List<FilmPrice> getList() {
		return filmPriceList;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmPriceList = new ArrayList<FilmPrice>();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmPrice".equals(xpp.getName())) {
					filmPrice = new FilmPrice();
					int attcount = xpp.getAttributeCount();
					for (int i = 0; i < attcount; i++) {
						if ("Mid".equals(xpp.getAttributeName(i))) {
							filmPrice.mid = xpp.getAttributeValue(i);
						} else if ("Price".equals(xpp.getAttributeName(i))) {
							filmPrice.price = xpp.getAttributeValue(i);
						}
					}
				} 
				break;
			case XmlPullParser.END_TAG:
				// Any end tag appends the pending entry, not just a FilmPrice end tag; for a
				// childless FilmPrice that is its own end tag. An element with neither attribute
				// still yields an entry, with both fields null.
				if (null != filmPrice) {

					filmPriceList.add(filmPrice);
					filmPrice = null;
				}
				break;
			}
			eventType = xpp.next();
		}

	}

}
