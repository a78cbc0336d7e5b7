package com.mirono.epg.corelib.model.account;

import java.util.List;

/** The user's product orders. */
public class OrderListInfo {
	private String count;
	private String respsequenceno;
	private String status;
	private String resultdesc;
	private String uid;
	private String hid;
	private String spid;
	private String balance;
	private String password;
	private String mobile;
	private List<OrderInfo> orderList;

	public void setCount(String count) {
		this.count = count;
	}

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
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

	public void setHid(String hid) {
		this.hid = hid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderInfo> orderList) {
		this.orderList = orderList;
	}
}
