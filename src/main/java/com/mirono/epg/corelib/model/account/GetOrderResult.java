package com.mirono.epg.corelib.model.account;

/** An order number answer (order created, not paid). */
public class GetOrderResult {
	private String reqno;
	private String status;
	private String resultdesc;
	private String orderid;
	private String pid;
	private String money;
	private String payUrl;

	public void setReqno(String reqno) {
		this.reqno = reqno;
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

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
