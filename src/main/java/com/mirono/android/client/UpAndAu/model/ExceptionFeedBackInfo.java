/*
 * Serializable bean that carries one exception report as five strings: version, application name,
 * error code, priority and exception text. It can be built empty and filled through the setters,
 * or filled at once by the five-argument constructor. No value is checked, so any field may stay
 * null.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

public class ExceptionFeedBackInfo implements Serializable {
	
	
	private static final long serialVersionUID = -6178944088449612934L;
	private String version; 		//版本号
	private String appName; 		// 应用名称
	private String errCode; 		// 异常码
	private String priority; 		// 优先级
	private String excepInfo; 		// 异常信息
	
	public ExceptionFeedBackInfo(){}
	
	/**
	 * All five parameters are strings and are assigned in the order given, so passing them out of
	 * order silently swaps values.
	 */
	public ExceptionFeedBackInfo(String version, String appName,
			String errCode, String priority, String excepInfo) {
		this.version = version;
		this.appName = appName;
		this.errCode = errCode;
		this.priority = priority;
		this.excepInfo = excepInfo;
	}
	
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getExcepInfo() {
		return excepInfo;
	}
	public void setExcepInfo(String excepInfo) {
		this.excepInfo = excepInfo;
	} 

}
