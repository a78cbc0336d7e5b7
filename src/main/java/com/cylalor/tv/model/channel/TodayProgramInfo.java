package com.cylalor.tv.model.channel;

import java.util.List;

/** Today's programme guide (all channels). */
public class TodayProgramInfo {
	private String status;
	private String requestTime;
	private String resultDesc;
	private List<AssortItem> assortList;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setAssortList(List<AssortItem> assortList) {
		this.assortList = assortList;
	}
}
