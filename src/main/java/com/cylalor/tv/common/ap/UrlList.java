package com.cylalor.tv.common.ap;

import java.util.HashMap;
import java.util.Map;

/** The server URLs the auth daemon hands out (its "urllist" answer), kept by element name (lower case). */
public class UrlList {
	private final Map<String, String> values = new HashMap<String, String>();

	void put(String element, String value) {
		values.put(element.toLowerCase(), value);
	}

	public String getStatus() {
		return values.get("status");
	}

	public String getPortal() {
		return values.get("portal");
	}

	public String getPayList() {
		return values.get("paylist");
	}

	public String getAccount() {
		return values.get("account");
	}

	public String getCacheNotice() {
		return values.get("cachenotice");
	}

	public String getRecommend() {
		return values.get("recommend");
	}

	public String getMironoRecommenendedBottom() {
		return values.get("mironorecommenendedbottom");
	}

	public String getRankFilm() {
		return values.get("rankfilm");
	}

	public String getRankTeleplay() {
		return values.get("rankteleplay");
	}

	public String getTopic() {
		return values.get("topic");
	}

	public String getTopicAnli() {
		return values.get("topicanli");
	}

	public String getTopicSansheng() {
		return values.get("topicsansheng");
	}

	public String getSearchAll() {
		return values.get("searchall");
	}

	public String getRelated() {
		return values.get("related");
	}

	public String getTransScreen() {
		return values.get("transscreen");
	}

	public String getTransscreenFavorite() {
		return values.get("transscreenfavorite");
	}

	public String getTransscreenResume() {
		return values.get("transscreenresume");
	}

	public String getPlayReport() {
		return values.get("playreport");
	}

	public String getTerminalInfoStat() {
		return values.get("terminalinfostat");
	}

	public String getUpgradeCheck() {
		return values.get("upgradecheck");
	}

}
