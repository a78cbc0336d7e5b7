package com.cylalor.tv.model.channel;

import java.util.List;

/** A channel group of the programme guide. */
public class AssortItem {
	private String assortName;
	private String assortValue;
	private List<ChannelItem> channelList;

	public void setAssortName(String assortName) {
		this.assortName = assortName;
	}

	public void setAssortValue(String assortValue) {
		this.assortValue = assortValue;
	}

	public void setChannelList(List<ChannelItem> channelList) {
		this.channelList = channelList;
	}
}
