package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/** The upgrade server's "about" text. */
public class AboutInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public DataResult dataResult;
	public String introduction;

	public AboutInfo() {
	}

	public AboutInfo(String type, DataResult dataResult, String introduction) {
		this.type = type;
		this.dataResult = dataResult;
		this.introduction = introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}
}
