/*
 * Turns an account-user XML reply into an AccountUserResult by walking pull-parser events. Header
 * tags fill the result. A user element is read only when the status text seen before it was "0".
 * The parser must be at START_DOCUMENT when parse starts, because that event creates the result;
 * until then getResult returns null.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class AccountUserParser extends BaseParser {
	private AccountUserResult result;

	private AccountUser user = null;

	public AccountUserResult getResult() {
		return result;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		// Keeps the last status text for the user check below; while it is still empty, user tags
		// are ignored.
		String statue = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				result = new AccountUserResult();
				break;
			case XmlPullParser.START_TAG:
				if ("reqno".equalsIgnoreCase(xpp.getName())) {
					result.setReqno(xpp.nextText());
				} else if ("status".equalsIgnoreCase(xpp.getName())) {
					statue = xpp.nextText();
					result.setStatus(statue);
				} else if ("resultdesc".equalsIgnoreCase(xpp.getName())) {
					result.setResultdesc(xpp.nextText());
				} else if ("0".equals(statue)
						&& "user".equalsIgnoreCase(xpp.getName())) {
					user = new AccountUser(); 
				}else if(user != null && "uid".equalsIgnoreCase(xpp.getName())){
					user.setUid(xpp.nextText());
				}else if(user != null && "account".equalsIgnoreCase(xpp.getName())){
					user.setAccount(xpp.nextText());
				}else if(user != null && "email".equalsIgnoreCase(xpp.getName())){
					user.setEmail(xpp.nextText());
				}else if(user != null && "mobile".equalsIgnoreCase(xpp.getName())){
					user.setMobile(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// The user is attached only at its closing tag, after its child fields have been
				// filled.
				if ("user".equals(xpp.getName()) && user != null) {
					result.setAccountUser(user);
				}
				break;
			}
			eventType = xpp.next();
		}
	}
}
