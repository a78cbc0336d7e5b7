package com.mirono.epg.corelib.model.play;

/** The auth daemon's play check answer (old form). */
public class PlayCheckInfo {
	private String status;
	private String viewed;
	private String endtime;
	private String order;
	private String pid;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setViewed(String viewed) {
		this.viewed = viewed;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
