package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;

/** A film of the play history with its resume point. */
public class ResumeFilm extends Film {
	private String sid;
	private String fid;
	private String playTime;
	private String totalTime;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public void setTotalTime(String totalTime) {
		this.totalTime = totalTime;
	}
}
