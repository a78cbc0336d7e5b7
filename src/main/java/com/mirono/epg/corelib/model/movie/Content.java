/*
 * Plain holder for one playable item's values, each stored and returned unchanged as a String,
 * with BaseItem as its parent. In the shown code ContentInfoParser fills the name, download URL,
 * index, Is3dvideo and Fid values from the attributes of a Content element, while the coop values
 * are reached only through their own accessors.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;

public class Content extends BaseItem {

	private String ContentName;
	private String Fid;
	private String ContentIndex;
	/**
	 * Kept as the raw attribute string rather than a boolean; no conversion happens here.
	 */
	private String Is3dvideo;
	private String DownUrl;
	private String coopFid;
	private String coopMid;
	private String coopSid;

	public String getCoopMid() {
		return coopMid;
	}

	public void setCoopMid(String coopMid) {
		this.coopMid = coopMid;
	}

	public String getCoopFid() {
		return coopFid;
	}

	public void setCoopFid(String coopFid) {
		this.coopFid = coopFid;
	}

	public String getCoopSid() {
		return coopSid;
	}

	public void setCoopSid(String coopSid) {
		this.coopSid = coopSid;
	}

	public String getContentName() {
		return ContentName;
	}

	public void setContentName(String contentName) {
		ContentName = contentName;
	}

	public String getFid() {
		return Fid;
	}

	public void setFid(String fid) {
		Fid = fid;
	}

	public String getContentIndex() {
		return ContentIndex;
	}

	public void setContentIndex(String contentIndex) {
		ContentIndex = contentIndex;
	}

	public String getIs3dvideo() {
		return Is3dvideo;
	}

	public void setIs3dvideo(String is3dvideo) {
		Is3dvideo = is3dvideo;
	}

	public String getDownUrl() {
		return DownUrl;
	}

	public void setDownUrl(String downUrl) {
		DownUrl = downUrl;
	}

}
