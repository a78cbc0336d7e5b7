/*
 * Holds feature flags and a helper that rewrites identity parameters in a URL to match the
 * signed-in user.
 */
package com.mirono.epg.corelib.model.base;

import android.net.Uri;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;

public class BaseManager {

	public static final boolean USE_NEW_RESUME = true;
	
	public static final boolean USE_NEW_INTERFACE = true;
	
	public static final boolean USE_LOCL = true;

	/**
	 * Changes hid, uid and oemid only when the URL already holds them with a non-empty value and a
	 * user exists. For example, ?hid=a1&uid=7 becomes ?hid=H&uid=U for a user whose hid is H and
	 * uid is U. Empty or null input is returned unchanged.
	 */
	public static String replaceHidUid(String url) {

		if (!TextUtils.isEmpty(url)) {
			// 1.获取参数
			String hid = getValueFromUrl(url, "hid");
			String uid = getValueFromUrl(url, "uid");
			String oemid = getValueFromUrl(url, "oemid");

			if (AuthManager.GetInstance().getUser() != null) {
				if (!TextUtils.isEmpty(hid)) {
					String tHid = AuthManager.GetInstance().getUser().getHid();
					url = url.replaceAll("hid=" + hid, "hid=" + tHid);
				}

				if (!TextUtils.isEmpty(uid)) {
					String tUid = AuthManager.GetInstance().getUser().getUid();
					url = url.replaceAll("uid=" + uid, "uid=" + tUid);
				}
				
				if (!TextUtils.isEmpty(oemid)) {
					String tOemid = AuthManager.GetInstance().getUser().getOemid();
					url = url.replaceAll("oemid=" + oemid, "oemid=" + tOemid);
				}
			}
		}

		return url;
	}

	private static String getValueFromUrl(String url, String param) {

		Uri uri = Uri.parse(url);
		return uri.getQueryParameter(param);
	}

}
