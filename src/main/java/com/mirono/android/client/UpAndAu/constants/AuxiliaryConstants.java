/*
 * Holds process-wide update settings and builds request URLs from a caller-supplied base. Every
 * field except BROADCAST_APP_UPDATE is a public non-final static, so any class can overwrite it
 * and every later reader sees the new value. Each getter appends a fixed query string in which the
 * values are literal uppercase tokens such as OEMID or UID, not the fields' contents. Only the
 * no-argument getVersionCheckUrl reads state, taking Host and VersionConstants.currentVersion when
 * it is called.
 */
package com.mirono.android.client.UpAndAu.constants;

public class AuxiliaryConstants {

	/**
	 * 关于升级的相关信息
	 */
	public static String apkCurrentVersion = "";

	public static String Host = "";
	/**
	 * Unlike apkCurrentVersion and Host, these fields start as null until some caller assigns
	 * them.
	 */
	public static String localIp;
	public static String sn;
	public static String checkVersionUrl;
	public static String checkVersionUrlReRequest;
	public static String downLoadUrl;
	public static String downLoadIp;
	/**
	 * The one final field here, a fixed action string.
	 */
	public static final String BROADCAST_APP_UPDATE = "com.mirono.android.client.AppUpdateBroadcastReceiver";

	// 升级设备的参数
	public static String uid;
	public static String hid;
	public static String oemId;
	public static String appId;
	public static String packagename;
	public static String mironoVersion;

	public static int DLcount = 0;

	public static String sendtime;

	/**
	 * Defaults to true until a caller sets it to false.
	 */
	public static boolean isCheckProxySpeed = true;

	/**
	 * 得到版本更新和自动更新请求的URL地址
	 */
	public static String getVersionCheckUrl(String url) {
		StringBuffer bf = new StringBuffer();
		// The base is used as given and followed by '?', so getVersionCheckUrl("x") returns
		// "x?appId=APPID&oemid=OEMID&...&hid=HID" with every token left literal.
		bf.append(url).append("?").append("appId=APPID")
				.append("&oemid=OEMID").append("&packagename=PACKAGENAME")
				.append("&version=VERSION").append("&dependpackagename=DEPENDPN")
				.append("&dependpackegeversion=DEPENDPV").append("&uid=UID")
				.append("&hid=HID");
		return bf.toString();
	}

	/**
	 * 得到异常上报的URL
	 */
	public static String getExceptionReportUrl(String url) {
		StringBuffer bf = new StringBuffer();
		bf.append(url).append("?").append("operation=SaveExceptionLog")
				.append("&oemid=OEMID").append("&packagename=PACKAGENAME")
				.append("&version=VERSION").append("&uid=UID").append("&hid=HID")
				.append("&appId=APPID");
		return bf.toString();
	}

	/**
	 * 得到反馈建议的URL
	 */
	public static String getAdviceFeedBackReportUrl(String url) {
		StringBuffer bf = new StringBuffer();
		bf.append(url).append("?").append("operation=SaveFeedBackInfo")
				.append("&oemid=OEMID").append("&packagename=PACKAGENAME")
				.append("&version=VERSION").append("&uid=UID").append("&hid=HID")
				.append("&optionCode=OPTIONCODE").append("&appId=APPID");
		return bf.toString();
	}

	/**
	 * 得到反馈建议选项的URL
	 */
	public static String getFeedBackOptionsUrl(String url) {
		StringBuffer bf = new StringBuffer();
		bf.append(url).append("?").append("operation=GetFeedBackType")
				.append("&oemid=OEMID").append("&packagename=PACKAGENAME")
				.append("&version=VERSION").append("&uid=UID").append("&hid=HID")
				.append("&appId=APPID");
		return bf.toString();
	}

	/**
	 * 得到关于的URL地址
	 */
	public static String getAboutUrl(String url) {
		StringBuffer bf = new StringBuffer();
		// Builds exactly the same string as getHelpUrl, so the two results differ only by the base
		// passed in.
		bf.append(url).append("?").append("type=TYPE")
				.append("&oemid=OEMID").append("&packagename=PACKAGENAME")
				.append("&version=VERSION").append("&uid=UID").append("&hid=HID")
				.append("&appId=APPID");
		return bf.toString();
	}

	/**
	 * 得到帮助的URL地址
	 */
	public static String getHelpUrl(String url) {
		StringBuffer bf = new StringBuffer();
		bf.append(url).append("?").append("type=TYPE")
				.append("&oemid=OEMID").append("&packagename=PACKAGENAME")
				.append("&version=VERSION").append("&uid=UID").append("&hid=HID")
				.append("&appId=APPID");
		return bf.toString();
	}

	/**
	 * 得到启动应用上报的地址
	 */
	public static String getReportUrl(String url) {
		StringBuffer bf = new StringBuffer();
		// The shortest query here, with no version token: getReportUrl("x") gives
		// "x?oemid=OEMID&packagename=PACKAGENAME&uid=UID&hid=HID&appId=APPID".
		bf.append(url).append("?").append("oemid=OEMID")
				.append("&packagename=PACKAGENAME").append("&uid=UID")
				.append("&hid=HID").append("&appId=APPID");
		return bf.toString();
	}

	/**
	 * app的版本更新地址
	 */
	public static String getVersionCheckUrl() {
		StringBuffer bf = new StringBuffer();
		// Host is read on each call, and with its default empty value the result starts with
		// "/interface/", a path with no scheme or host. upgradeModelVn is the only parameter that
		// gets a real value, with VersionConstants.currentVersion appended as it is.
		bf.append(Host)
				.append("/interface/appplatform_UpdateCheck_updateCheck.htm")
				.append("?").append("oemid=OEMID")
				.append("&packagename=PACKAGENAME")
				.append("&appId=APPID").append("&version=VERSION")
				.append("&hid=HID").append("&sn=SN").append("&ip=IP")
				.append("&uid=UID").append("&upgradeModelVn=")
				.append(VersionConstants.currentVersion);
		return bf.toString();
	}
}
