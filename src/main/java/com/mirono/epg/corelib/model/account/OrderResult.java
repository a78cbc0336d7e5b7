/*
 * Holds the three header values of an order reply (the sequence number, status and result text) as
 * raw strings set by OrderResultParser; no field is checked or converted.
 */
package com.mirono.epg.corelib.model.account;

public class OrderResult {

	private String respsequenceno;
	private String resultdesc;
	private String status;

	public void setRespSequenceNo(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	public String getRespSequenceNo() {
		return respsequenceno;
	}

	public void setResultDesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getResultDesc() {
		return resultdesc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
