package com.mirono.epg.corelib.model.integral;

/** A score record of the user. */
public class ScoreRecord {
	private String seqno;
	private String uid;
	private String actcode;
	private String actname;
	private String score;
	private String createtime;

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setActcode(String actcode) {
		this.actcode = actcode;
	}

	public void setActname(String actname) {
		this.actname = actname;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
