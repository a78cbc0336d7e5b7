package com.mirono.epg.corelib.model.account;

/** An account user. */
public class AccountUser {
	private String uid;
	private String account;
	private String email;
	private String mobile;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
