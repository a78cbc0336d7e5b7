/*
 * Decides from a server cache notice whether the locally cached portal and program data are stale,
 * and clears that data on request. isNeedClearCache builds the request URL. The inner
 * CheckCacheParser fetches the JSON reply, compares the server's serial numbers with those saved
 * through LocalManager and returns flags in a CheckClearCacheItem. The parser also writes the
 * singleton's serial and delay fields, so later request URLs report the last serials seen and
 * getCheckTime returns the delay the server last set.
 */
package com.mirono.epg.corelib.model.cache;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.ImageManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LocalCacheManager {

	private static LocalCacheManager instance = new LocalCacheManager();

	public static LocalCacheManager GetInstance() {
		return instance;
	}

	private LocalCacheManager() {
	}

	private String play_cache_serial = null;

	private String authentry_cache_serial = null;

	private String timer_task_delay = null;

	private String client_notice_type = null;

	/**
	 * Polling interval in milliseconds; it stays at 30 seconds until a reply supplies
	 * timer_task_delay.
	 */
	private int checkTimeMsec = 30 * 1000;

	public int getCheckTime() {
		return checkTimeMsec;
	}

	public String getLocalProgramSerial() {
		return LocalManager.GetInstance().getLocal("play_cache_serial", "");
	}

	/**
	 * Returns null when no notice URL is configured or when the fetch or parse throws, including
	 * on a non-numeric timer_task_delay. Otherwise it returns an item whose flags may all be
	 * false.
	 */
	public CheckClearCacheItem isNeedClearCache() {

		CheckClearCacheItem item = null;

		String url = getCheckUrl();

		if (!TextUtils.isEmpty(url)) {

			try {
				CheckCacheParser parser = new CheckCacheParser();
				parser.setUrl(url);

				item = parser.getCheckItem();

			} catch (Exception e) {
				LogUtil.d("LocalCacheManager-->isNeedClearCache-->Exception");
				LogUtil.d(e.toString());
			}
		}

		return item;
	}

	/**
	 * 获取请求缓存接口的URL
	 */
	private String getCheckUrl() {

		String url = null;

		url = AuthManager.GetInstance().getUrlList().getCacheNotice();

		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {

			url = url
					+ "&cachetype=play_cache_serial,authentry_cache_serial,timer_task_delay,client_notice_type";
			// lcs is sent only after a successful reply has filled both serial fields, so the
			// first request after startup omits it.
			if (!TextUtils.isEmpty(play_cache_serial)
					&& !TextUtils.isEmpty(authentry_cache_serial)) {
				url = url + "&lcs=" + play_cache_serial + ","
						+ authentry_cache_serial;
			}
			LogUtil.d("LocalCacheManager-->getCheckUrl-->" + url);
		} else {
			url = null;
		}

		return url;
	}

	public void clearProgramCache() {

		XMLHelper helper = new XMLHelper();

		helper.clearXmlCache();

		ImageManager.GetInstance().clearCache();
	}

	public void clearPortalCache() {
		AuthManager.GetInstance().clear();
	}

	/**
	 * A non-static inner class, so it can write the outer singleton's serial, notice-type and
	 * delay fields.
	 */
	public class CheckCacheParser {

		private CheckClearCacheItem item;

		public CheckClearCacheItem getCheckItem() {
			return item;
		}

		public void setUrl(String strUrl) {

			StringBuffer stringBuffer = new StringBuffer();

			NetUtil.connectServer(strUrl, stringBuffer);

			String content = stringBuffer.toString();

			// The item is created before parsing, so empty content or a status other than 1 yields
			// an item with every flag false.
			item = new CheckClearCacheItem();

			try {

				if (!TextUtils.isEmpty(content)) {
					LogUtil.d("LocalCacheManager --> CheckCacheParser --> setUrl "
							+ content);

					JSONTokener jsonParser = new JSONTokener(
							stringBuffer.toString());

					JSONObject person = (JSONObject) jsonParser.nextValue();

					if ("1".equals(person.getString("status"))) {

						client_notice_type = person
								.getString("client_notice_type");

						if ("1".equals(client_notice_type)) {
							item.isNoticeTypeTimer = true;
						}

						if (item.isNoticeTypeTimer) {

							// 判断节目缓存数据是否过期
							play_cache_serial = person
									.getString("play_cache_serial");
							String local_play_cache_serial = LocalManager
									.GetInstance().getLocal(
											"play_cache_serial", "");

							// On the first run no serial is stored, so the received one is saved
							// and nothing is cleared. After that, a differing value, for example
							// stored 7 and received 8, sets the flag and stores 8, so the next
							// check sees no change.
							if (TextUtils.isEmpty(local_play_cache_serial)) {
								LocalManager.GetInstance().saveLocal(
										"play_cache_serial",
										play_cache_serial);
								item.isNeedClearProgramCache = false;
							} else {

								if (local_play_cache_serial
										.equals(play_cache_serial)) {
									item.isNeedClearProgramCache = false;
								} else {
									item.isNeedClearProgramCache = true;
									LocalManager.GetInstance().saveLocal(
											"play_cache_serial",
											play_cache_serial);
								}

							}

							// 判断门户开机缓存数据是否过期
							authentry_cache_serial = person
									.getString("authentry_cache_serial");
							String local_authentry_cache_serial = LocalManager
									.GetInstance().getLocal(
											"authentry_cache_serial", "");
							if (TextUtils
									.isEmpty(local_authentry_cache_serial)) {
								LocalManager.GetInstance().saveLocal(
										"authentry_cache_serial",
										authentry_cache_serial);
								item.isNeedClearPortalCache = false;

							} else {
								if (local_authentry_cache_serial
										.equals(authentry_cache_serial)) {
									item.isNeedClearPortalCache = false;
								} else {
									item.isNeedClearPortalCache = true;
									LocalManager.GetInstance().saveLocal(
											"authentry_cache_serial",
											authentry_cache_serial);
								}
							}

							timer_task_delay = person
									.getString("timer_task_delay");

							// The server gives seconds: 60 becomes 60000 ms, which the service
							// reads before its next sleep.
							checkTimeMsec = Integer.parseInt(timer_task_delay) * 1000;

						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public class CheckClearCacheItem {

		public boolean isNoticeTypeTimer = false;

		public boolean isNeedClearPortalCache = false;

		public boolean isNeedClearProgramCache = false;

	}

}
