package com.cylalor.tv.model.channel;

import java.util.List;

/** One day of a channel's programmes. */
public class DateItem {
	private String date;
	private List<ProgramItem> programItemList;

	public void setDate(String date) {
		this.date = date;
	}

	public void setProgramItemList(List<ProgramItem> programItemList) {
		this.programItemList = programItemList;
	}
}
