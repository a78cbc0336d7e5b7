package com.cylalor.tv.common.ap;

/** The auth daemon's play answer: play URL, trial (priview) and the whole answer text (ads included). */
public class Ad {
	private String status;
	private String resultDesc;
	private String playUrl;
	private String authCode;
	private String priview;
	private String priviewTime;
	private String isLiveShow;
	private String lefid;
	private String lep;
	private String leuu;
	private String adxml;

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getResultDesc() { return resultDesc; }
	public void setResultDesc(String resultDesc) { this.resultDesc = resultDesc; }
	public String getPlayUrl() { return playUrl; }
	public void setPlayUrl(String playUrl) { this.playUrl = playUrl; }
	public String getAuthCode() { return authCode; }
	public void setAuthCode(String authCode) { this.authCode = authCode; }
	public String getPriview() { return priview; }
	public void setPriview(String priview) { this.priview = priview; }
	public String getPriviewTime() { return priviewTime; }
	public void setPriviewTime(String priviewTime) { this.priviewTime = priviewTime; }
	public String getIsLiveShow() { return isLiveShow; }
	public void setIsLiveShow(String isLiveShow) { this.isLiveShow = isLiveShow; }
	public String getLefid() { return lefid; }
	public void setLefid(String lefid) { this.lefid = lefid; }
	public String getLep() { return lep; }
	public void setLep(String lep) { this.lep = lep; }
	public String getLeuu() { return leuu; }
	public void setLeuu(String leuu) { this.leuu = leuu; }
	public String getAdxml() { return adxml; }
	public void setAdxml(String adxml) { this.adxml = adxml; }
}
