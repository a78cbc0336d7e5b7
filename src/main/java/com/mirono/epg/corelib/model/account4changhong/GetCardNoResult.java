package com.mirono.epg.corelib.model.account4changhong;

/** A prepaid card number answer. */
public class GetCardNoResult {
	private String respsequenceno;
	private String status;
	private String resultdesc;
	private String cardno;
	private String cardtype;
	private String ptype;

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}
}
