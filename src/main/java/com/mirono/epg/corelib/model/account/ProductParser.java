/*
 * Reads a product-list XML reply into a ProductListInfo. The status and resultdesc tags fill the
 * header. Each FilmProduct element becomes a Product built from its attributes and is added to the
 * list when the element closes. Tag and attribute names are compared without regard to case.
 * getList returns null until parse has run from START_DOCUMENT, where the header and list are
 * created.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProductParser extends BaseParser {
	private ProductListInfo info;

	private List<Product> list;
	private Product product;

	public ProductListInfo getList() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new ProductListInfo();
				list = new ArrayList<Product>();
				// The list is handed over before any product is parsed; later products are added
				// to this same list object and are not set on info again.
				info.setProductList(list);
				// Status starts as "000", so a reply with no status tag still reports that value;
				// a status tag later replaces it.
				info.setStatus("000");
				break;
			case XmlPullParser.START_TAG:
				if ("status".equalsIgnoreCase(xpp.getName())) {
					info.setStatus(xpp.nextText());
				} else if ("resultdesc".equalsIgnoreCase(xpp.getName())) {
					info.setResultdesc(xpp.nextText());
				} else if ("FilmProduct".equalsIgnoreCase(xpp.getName())) {
					product = new Product();
					int size = xpp.getAttributeCount();
					// Attributes not named below are skipped; if a name appears twice, the later
					// value wins.
					for (int i = 0; i < size; i++) {
						if ("Pid".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setPid(xpp.getAttributeValue(i));
						} else if ("Name".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setName(xpp.getAttributeValue(i));
						} else if ("UsefulLife".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setUsefulLife(xpp.getAttributeValue(i));
						} else if ("Ptype".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setPtype(xpp.getAttributeValue(i));
						} else if ("Fee".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setFee(xpp.getAttributeValue(i));
						} else if ("StartTime".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setStartTime(xpp.getAttributeValue(i));
						} else if ("StopTime".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setStopTime(xpp.getAttributeValue(i));
						} else if ("CostFee".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setCostFee(xpp.getAttributeValue(i));
						}else if ("isorder".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setIsOrder(xpp
									.getAttributeValue(i));
						}else if ("userorder".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setUserOrder(xpp
									.getAttributeValue(i));
						}else if ("cancelorder".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setCancelOrder(xpp
									.getAttributeValue(i));
						}else if ("product_picture".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setProduct_picture(xpp
									.getAttributeValue(i));
						}else if ("note".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setNote(xpp
									.getAttributeValue(i));
						}
						
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("FilmProduct".equalsIgnoreCase(xpp.getName()) && product != null) {
					list.add(product);
					// Resetting to null means a closing FilmProduct tag without a matching start
					// tag adds nothing.
					product = null;
				}
				break;
			}
			eventType = xpp.next();
		}
	}
}
