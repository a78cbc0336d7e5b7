/*
 * Holds one process-wide set of string settings for the SDK, filled from the properties file
 * "mirono.properties" when init is called with a Context. The values cover the OEM type and id,
 * the ports and file names for the auth and proxy services, the interface version, the B2B program
 * URL and play-auth value, and the apk id. Getters return whatever init or a later setter stored.
 */
package com.vo.sdk;

import android.content.Context;

import com.cylalor.tv.common.utils.PropertiesUtil;

public class Config {

	/**
	 * Created eagerly when the class loads, and the constructor is private, so GetInstance hands
	 * every caller this same object.
	 */
	private static Config instance = new Config();

	public static Config GetInstance() {
		return instance;
	}

	/**
	 * Every field stays null until init runs, so any getter called before init returns null rather
	 * than an empty string.
	 */
	private String oemType = null;
	private String PROXY_FILE_NAME = null;
	private String PROXY_PORT = null;
	private String PROXY_EXIT_PORT = null;
	private String AUTH_FILE_NAME = null;
	private String AUTH_PORT = null;
	private String INTERFACE_VERSION = null;
	private String oemid = null;
	private String b2bProgramUrl = null;
	private String b2bPlayAuth = null;
	private String apkid = null;

	private Config() {

	}

	/**
	 * Must run before the getters are read; each call re-reads the file and overwrites every
	 * field, including values a caller set through a setter earlier.
	 */
	public void init(Context context) {
		// Each lookup passes an empty string as its fallback, meant for a key the file lacks.
		PropertiesUtil p = new PropertiesUtil(context, "mirono.properties");
		setOemType(p.getProperty("oemType", ""));
		// 认证服务端口
		setAUTH_PORT(p.getProperty("authport", ""));
		// 认证服务文件名
		setAUTH_FILE_NAME(p.getProperty("authfilename", ""));
		// 代理服务端口
		setPROXY_PORT(p.getProperty("proxyport", ""));
		// 代理服务退出端口
		setPROXY_EXIT_PORT(p.getProperty("proxyexitport", ""));
		// 代理服务文件名
		setPROXY_FILE_NAME(p.getProperty("proxyfilename", ""));

		// 接口版本号
		setINTERFACE_VERSION(p.getProperty("interfaceVersion", ""));

		// These four keys have no comment in the file, but they follow the same empty-string
		// fallback.
		setOemid(p.getProperty("oemid", ""));
		setB2bProgramUrl(p.getProperty("b2bprogramurl", ""));
		setB2bPlayAuth(p.getProperty("b2bplayauth", ""));
		setApkid(p.getProperty("apkid", ""));
	}

	public String getApkid() {
		return apkid;
	}

	public void setApkid(String apkid) {
		this.apkid = apkid;
	}

	public String getB2bPlayAuth() {
		return b2bPlayAuth;
	}

	public void setB2bPlayAuth(String b2bPlayAuth) {
		this.b2bPlayAuth = b2bPlayAuth;
	}

	public String getB2bProgramUrl() {
		return b2bProgramUrl;
	}

	public void setB2bProgramUrl(String b2bProgramUrl) {
		this.b2bProgramUrl = b2bProgramUrl;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public String getOemType() {
		return oemType;
	}

	public void setOemType(String oemType) {
		this.oemType = oemType;
	}

	public String getINTERFACE_VERSION() {
		return INTERFACE_VERSION;
	}

	public void setINTERFACE_VERSION(String iNTERFACE_VERSION) {
		INTERFACE_VERSION = iNTERFACE_VERSION;
	}

	public String getPROXY_FILE_NAME() {
		return PROXY_FILE_NAME;
	}

	public void setPROXY_FILE_NAME(String pROXY_FILE_NAME) {
		PROXY_FILE_NAME = pROXY_FILE_NAME;
	}

	/**
	 * Ports are kept as the raw string read from the file and are not parsed or checked here.
	 */
	public String getPROXY_PORT() {
		return PROXY_PORT;
	}

	public void setPROXY_PORT(String pROXY_PORT) {
		PROXY_PORT = pROXY_PORT;
	}

	public String getPROXY_EXIT_PORT() {
		return PROXY_EXIT_PORT;
	}

	public void setPROXY_EXIT_PORT(String pROXY_EXIT_PORT) {
		PROXY_EXIT_PORT = pROXY_EXIT_PORT;
	}

	public String getAUTH_FILE_NAME() {
		return AUTH_FILE_NAME;
	}

	public void setAUTH_FILE_NAME(String aUTH_FILE_NAME) {
		AUTH_FILE_NAME = aUTH_FILE_NAME;
	}

	public String getAUTH_PORT() {
		return AUTH_PORT;
	}

	public void setAUTH_PORT(String aUTH_PORT) {
		AUTH_PORT = aUTH_PORT;
	}

}
