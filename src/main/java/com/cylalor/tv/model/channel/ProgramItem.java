package com.cylalor.tv.model.channel;

/** One programme of a channel. */
public class ProgramItem {
	private String startTime;
	private String stopTime;
	private long lStartTime;
	private long lStopTime;
	private String programName;
	private String mid;
	private String fid;
	private String sid;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public void setlStartTime(long lStartTime) {
		this.lStartTime = lStartTime;
	}

	public void setlStopTime(long lStopTime) {
		this.lStopTime = lStopTime;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}
}
