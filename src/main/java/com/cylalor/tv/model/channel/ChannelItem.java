package com.cylalor.tv.model.channel;

import java.util.List;

/** A live channel of the programme guide. */
public class ChannelItem {
	private String channelId;
	private String title;
	private String sequence;
	private String backEnable;
	private List<DateItem> dateList;
	private List<ResourceItem> resourceList;

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setBackEnable(String backEnable) {
		this.backEnable = backEnable;
	}

	public void setDateList(List<DateItem> dateList) {
		this.dateList = dateList;
	}

	public void setResourceList(List<ResourceItem> resourceList) {
		this.resourceList = resourceList;
	}
}
