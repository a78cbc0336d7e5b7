package com.mirono.epg.corelib.model.account;

/** One consumption of the user. */
public class ConsumeInfo {
	private String type;
	private String serviceStartTime;
	private String orderTime;
	private String serviceEndTime;
	private String price;
	private String seqno;

	public void setType(String type) {
		this.type = type;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
}
