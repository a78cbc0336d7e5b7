package com.mirono.epg.corelib.model.account;

import java.util.List;

/** The user's consumption list. */
public class ConsumeListInfo {
	private String count;
	private String respsequenceno;
	private String status;
	private String resultdesc;
	private List<ConsumeInfo> consumeList;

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

	public void setConsumeList(List<ConsumeInfo> consumeList) {
		this.consumeList = consumeList;
	}
}
