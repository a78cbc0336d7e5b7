/*
 * Mutable holder for one message from the player, tagged by one of the type constants below. All
 * other fields are strings that stay null until set, and no setter checks its input.
 */
package com.mirono.statistics.bean;

/**
 * vooleplayer封装的播放器对外暴漏的信息
 */
public class PlayerMessageBean {
	
	/**
	 * Values for playerMessageType. The field defaults to 0, which matches none of these until a
	 * type is set.
	 */
	public final static int PLAYER_MESSAEG_TYPE_EXCETPION = 1;
	public final static int PLAYER_MESSAEG_TYPE_STATUS = 2;
	public final static int PLAYER_MESSAEG_TYPE_PLAYER = 3;
	
	public final static int PLAYER_MESSAEG_TYPE_STARTPLAYER = 4;
	
	private int playerMessageType;
	private String errcode;
	private String info;
	/**
	 * Duration, play time and seek time are held as strings, so callers format and parse any
	 * numbers themselves.
	 */
	private String duration;
	private String videoName;
	private String action;
	private String fid;
	private String playtime;
	private String seektime;
	private String sessionid;
	
	public String getErrcode() {
		return errcode;
	}
	
	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	
	public String getInfo() {
		return info;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public String getDuration() {
		return duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public String getVideoName() {
		return videoName;
	}
	
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	
	public String getAction() {
		return action;
	}
	
	public void setAction(String action) {
		this.action = action;
	}
	
	public String getFid() {
		return fid;
	}
	
	public void setFid(String fid) {
		this.fid = fid;
	}
	
	public String getPlaytime() {
		return playtime;
	}
	
	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}
	
	public String getSeektime() {
		return seektime;
	}
	
	public void setSeektime(String seektime) {
		this.seektime = seektime;
	}
	
	public String getSessionid() {
		return sessionid;
	}
	
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public int getPlayerMessageType() {
		return playerMessageType;
	}

	/**
	 * Any int is accepted; nothing limits it to the type constants.
	 */
	public void setPlayerMessageType(int playerMessageType) {
		this.playerMessageType = playerMessageType;
	}
	
}
