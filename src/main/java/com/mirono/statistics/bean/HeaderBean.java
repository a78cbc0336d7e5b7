package com.mirono.statistics.bean;

/** The header of the page statistics messages. */
public class HeaderBean {
	private String hid;
	private String oemid;
	private String uid;
	private String appId;
	private String appVersion;
	private String packageName;
	private String version;

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
