package com.mirono.android.client.UpAndAu.util;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;

import java.net.URLEncoder;

/** Fills the upgrade check URL template of AuxiliaryConstants. */
public class UrlListUtil {

	public static String getVersionCheckUrl(String oemId, String packagename, String hid, String versionCode,
			String appId) {
		return getVersionCheckUrlForReport(oemId, packagename, hid, versionCode, appId, null);
	}

	public static String getVersionCheckUrlForReport(String oemId, String packagename, String hid,
			String versionCode, String appId, String uid) {
		return AuxiliaryConstants.getVersionCheckUrl().replace("OEMID", enc(oemId))
				.replace("PACKAGENAME", enc(packagename)).replace("APPID", enc(appId))
				.replace("VERSION", enc(versionCode)).replace("HID", enc(hid))
				.replace("=SN", "=" + enc(AuxiliaryConstants.sn)).replace("=IP", "=" + enc(AuxiliaryConstants.localIp))
				.replace("=UID", "=" + enc(uid));
	}

	private static String enc(String s) {
		try {
			return s == null ? "" : URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
