package com.mirono.epg.corelib.model.account;

/** Account user answer. */
public class AccountUserResult {
	private String reqno;
	private String status;
	private String resultdesc;
	private AccountUser accountUser;

	public void setReqno(String reqno) {
		this.reqno = reqno;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setAccountUser(AccountUser accountUser) {
		this.accountUser = accountUser;
	}
}
