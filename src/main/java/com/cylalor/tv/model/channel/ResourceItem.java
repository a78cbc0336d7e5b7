package com.cylalor.tv.model.channel;

/** A media source of a live channel. */
public class ResourceItem {
	private String resourceId;
	private String resourceName;
	private String tracker;
	private String bkeUrl;
	private String is3rd;
	private String dataType;
	private String proto;

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public void setTracker(String tracker) {
		this.tracker = tracker;
	}

	public void setBkeUrl(String bkeUrl) {
		this.bkeUrl = bkeUrl;
	}

	public void setIs3rd(String is3rd) {
		this.is3rd = is3rd;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setProto(String proto) {
		this.proto = proto;
	}
}
