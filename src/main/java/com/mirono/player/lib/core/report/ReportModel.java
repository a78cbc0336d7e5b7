/*
 * Holds the data of one report. BaseReport sets the action as type, "player" as name and a Player
 * with the event's fields, and Gson turns it into the JSON body, using the field names as keys.
 */
package com.mirono.player.lib.core.report;

public class ReportModel {
	private String type;
	private String name;
	private Player player;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * Every value is a String, so numbers such as width 1920 or seqno 3 are sent as quoted
	 * strings. Unset fields stay null and Gson leaves them out, so each report carries only what
	 * was filled.
	 */
	public static class Player {
		/**
		 * Field names are the JSON keys, so renaming a field changes the payload that is posted.
		 */
		private String movfid;
		private String movmid;
		private String epgid;
		private String party3;
		private String cpid;
		/**
		 * BaseReport fills this for every report from its current session.
		 */
		private String sessionid;
		private String url;
		/**
		 * Width, height and dpi are set only in the session-start report.
		 */
		private String width;
		private String height;
		private String dpi;
		private String cid;
		private String typecode;
		/**
		 * Epoch seconds in heartbeats; in state reports, whatever the caller set, possibly null.
		 */
		private String playtime;
		/**
		 * Set only by reportState, counting from 0 within a session.
		 */
		private String seqno;
		private String state;
		/**
		 * Copied into every report from the auth code passed to createSession.
		 */
		private String authcode;
		private String restime;
		private String seekstart;
		private String seekstop;
		private String authtime;


		public String getMovfid() {
			return movfid;
		}

		public void setMovfid(String movfid) {
			this.movfid = movfid;
		}

		public String getMovmid() {
			return movmid;
		}

		public void setMovmid(String movmid) {
			this.movmid = movmid;
		}

		public String getEpgid() {
			return epgid;
		}

		public void setEpgid(String epgid) {
			this.epgid = epgid;
		}

		public String getParty3() {
			return party3;
		}

		public void setParty3(String party3) {
			this.party3 = party3;
		}

		public String getCpid() {
			return cpid;
		}

		public void setCpid(String cpid) {
			this.cpid = cpid;
		}

		public String getSessionid() {
			return sessionid;
		}

		public void setSessionid(String sessionid) {
			this.sessionid = sessionid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getWidth() {
			return width;
		}

		public void setWidth(String width) {
			this.width = width;
		}

		public String getHeight() {
			return height;
		}

		public void setHeight(String height) {
			this.height = height;
		}

		public String getDpi() {
			return dpi;
		}

		public void setDpi(String dpi) {
			this.dpi = dpi;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getTypecode() {
			return typecode;
		}

		public void setTypecode(String typecode) {
			this.typecode = typecode;
		}

		public String getPlaytime() {
			return playtime;
		}

		public void setPlaytime(String playtime) {
			this.playtime = playtime;
		}

		public String getSeqno() {
			return seqno;
		}

		public void setSeqno(String seqno) {
			this.seqno = seqno;
		}

	

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getAuthcode() {
			return authcode;
		}

		public void setAuthcode(String authcode) {
			this.authcode = authcode;
		}

		public String getRestime() {
			return restime;
		}

		public void setRestime(String restime) {
			this.restime = restime;
		}

		public String getSeekstart() {
			return seekstart;
		}

		public void setSeekstart(String seekstart) {
			this.seekstart = seekstart;
		}

		public String getSeekstop() {
			return seekstop;
		}

		public void setSeekstop(String seekstop) {
			this.seekstop = seekstop;
		}

		public String getAuthtime() {
			return authtime;
		}

		public void setAuthtime(String authtime) {
			this.authtime = authtime;
		}

	}

}
