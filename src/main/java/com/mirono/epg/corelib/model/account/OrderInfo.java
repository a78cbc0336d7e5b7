package com.mirono.epg.corelib.model.account;

/** A product order of the user. */
public class OrderInfo {
	private String pid;
	private String spid;
	private String name;
	private String oemtype;
	private String note;
	private String mtype;
	private String fee;
	private String feetype;
	private String usefullife;
	private String starttime;
	private String stoptime;
	private String servicestatus;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOemtype(String oemtype) {
		this.oemtype = oemtype;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}

	public void setUsefullife(String usefullife) {
		this.usefullife = usefullife;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}

	public void setServicestatus(String servicestatus) {
		this.servicestatus = servicestatus;
	}
}
