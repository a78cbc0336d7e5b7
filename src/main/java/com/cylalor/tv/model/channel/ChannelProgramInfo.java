package com.cylalor.tv.model.channel;

import java.util.List;

/** One channel's programme guide. */
public class ChannelProgramInfo {
	private String status;
	private String requestTime;
	private String resultDesc;
	private List<DateItem> dateList;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public void setDateList(List<DateItem> dateList) {
		this.dateList = dateList;
	}
}
