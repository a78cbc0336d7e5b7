package com.cylalor.tv.common.ap;

/** The terminal's user as the auth daemon answers it ("0" = authorised). */
public class User {
	private String status;
	private String resultDesc;
	private String uid;
	private String hid;
	private String oemid;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getResultDesc() { return resultDesc; }
	public void setResultDesc(String resultDesc) { this.resultDesc = resultDesc; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getHid() { return hid; }
	public void setHid(String hid) { this.hid = hid; }
	public String getOemid() { return oemid; }
	public void setOemid(String oemid) { this.oemid = oemid; }
}
