package com.cylalor.tv.model.test;

import java.util.ArrayList;

/** Answer of the speed-test host list. */
public class SpeedModel {
	private String status;
	private String resultdesc;
	private ArrayList<String> hostList;

	public void setStatus(String status) {
		this.status = status;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public void setHostList(ArrayList<String> hostList) {
		this.hostList = hostList;
	}
}
