package com.mirono.epg.corelib.model.account;

/** A short link answer. */
public class WeiXinQRItem {
	private String expireSeconds;
	private String ticket;
	private String url;

	public void setExpireSeconds(String expireSeconds) {
		this.expireSeconds = expireSeconds;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
