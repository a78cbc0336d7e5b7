/*
 * Holds a resume-play response: a DataResult status and a list of ResumeInfo entries, each giving
 * a stored playback position.
 */
package com.mirono.epg.corelib.model.transscreen;

import java.util.List;

public class ResumePlay {
	private DataResult dataResult;
	private List<ResumeInfo> resumeInfoList ;
	public DataResult getDataResult() {
		return dataResult;
	}
	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}
	public List<ResumeInfo> getResumeInfoList() {
		return resumeInfoList;
	}
	public void setResumeInfoList(List<ResumeInfo> resumeInfoList) {
		this.resumeInfoList = resumeInfoList;
	}
	/**
	 * Every value is kept as the raw string read from XML, with no numeric parsing.
	 * ResumePlayNewParser sets only contentIndex (from sid) and playProgress (from playtime).
	 */
	public static class ResumeInfo {
		private String contentFileId;
		private String contentIndex;
		private String deviceType;
		private String playProgress;
		public String getContentFileId() {
			return contentFileId;
		}
		public void setContentFileId(String contentFileId) {
			this.contentFileId = contentFileId;
		}
		public String getContentIndex() {
			return contentIndex;
		}
		public void setContentIndex(String contentIndex) {
			this.contentIndex = contentIndex;
		}
		public String getPlayProgress() {
			return playProgress;
		}
		public void setPlayProgress(String playProgress) {
			this.playProgress = playProgress;
		}
		public String getDeviceType() {
			return deviceType;
		}
		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}
		
	}
}
