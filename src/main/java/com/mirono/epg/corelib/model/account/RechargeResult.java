package com.mirono.epg.corelib.model.account;

/** A recharge answer. */
public class RechargeResult {
	private String respsequenceno;
	private String status;
	private String resultdesc;
	private String uid;
	private String cardno;
	private String money;
	private String balance;

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
