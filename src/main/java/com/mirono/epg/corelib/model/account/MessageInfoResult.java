package com.mirono.epg.corelib.model.account;

import java.util.List;

/** A page of account messages. */
public class MessageInfoResult {
	private String count;
	private String version;
	private String pageCount;
	private String pageIndex;
	private List<MessageInfo> list;

	public void setCount(String count) {
		this.count = count;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setList(List<MessageInfo> list) {
		this.list = list;
	}
}
