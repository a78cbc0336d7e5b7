package com.vo.sdk.base;

import com.belsalio.sdk.core.base.AdPos;

import java.util.List;

/** Play URL answer with the ad positions the auth daemon sent along (VPlay.getPlayUrlAndAd). */
public class PlayUrlAdInfo {

	private String status;
	private String resultDesc;
	private String playUrl;
	private List<AdPos> adPosList;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public List<AdPos> getAdPosList() {
		return adPosList;
	}

	public void setAdPosList(List<AdPos> adPosList) {
		this.adPosList = adPosList;
	}
}
