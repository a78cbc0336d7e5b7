package com.mirono.epg.corelib.model.account;

/** A recharge of the user. */
public class RechargeInfo {
	private String cardno;
	private String createtime;
	private String status;
	private String uid;
	private String natip;
	private String money;

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setNatip(String natip) {
		this.natip = natip;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
