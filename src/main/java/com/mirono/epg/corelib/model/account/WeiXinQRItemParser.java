/*
 * Reads expire_seconds, ticket and url from a JSON object string into a QR item.
 */
package com.mirono.epg.corelib.model.account;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinQRItemParser {
	
	private WeiXinQRItem item = null;
	
	public WeiXinQRItem getItem() {
		return item;
	}

	public void parse(String strJson){
		// Text that is not valid JSON leaves item at its previous value; a missing key leaves a
		// new item with only the earlier fields set.
		try {
			JSONObject jsonObject = new JSONObject(strJson);
			item = new WeiXinQRItem();
			item.setExpireSeconds(jsonObject.getString("expire_seconds"));
			item.setTicket(jsonObject.getString("ticket"));
			item.setUrl(jsonObject.getString("url"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
