package com.mirono.epg.corelib.model.account;

/** An account message. */
public class MessageInfo {
	private String area;
	private String time;
	private String type;
	private String id;
	private String subject;
	private String content;
	private String from;
	private String startdate;
	private String enddate;

	public void setArea(String area) {
		this.area = area;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
