package com.cylalor.tv.common.ap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;

import java.io.StringReader;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The terminal authentication (licence check): starts the auth daemon through {@link IAuth} and reads from it, on
 * 127.0.0.1:&lt;authport&gt;, the user, the server URL list and the play answers.
 */
public class AuthManager {
	private static final String[] PLAY_URL_KEYS = { "mid", "sid", "fid", "pid", "ptype", "downurl", "mtype", "adcache",
			"ispid", "coderate", "mediumtype", "epgid", "cpid", "cdntype", "adversion", "storetype", "adurl",
			"playurlversion", "authinterfaceversion", "is3rd", "tracker", "bkeurl", "datatype", "proto", "resourceid",
			"mpb", "appid", "jumpplay" };
	private static final String[] PLAY_URL40_KEYS = { "aid", "mclassify", "sid", "msid", "mid", "pid", "playtype",
			"adversion", "adurl", "playurlversion", "authinterfaceversion", "productid", "jumpplay", "channelcode",
			"deduct" };
	private static AuthManager instance = new AuthManager();

	private IAuth auth;
	private Context context;
	private boolean keep;
	private String playUrlVersion;
	private User user;
	private UrlList urlList;

	private AuthManager() {
	}

	public static AuthManager GetInstance() {
		return instance;
	}

	public synchronized void init(IAuth auth, Context context, boolean keep) {
		init(auth, context, keep, null);
	}

	public synchronized void init(IAuth auth, Context context, boolean keep, String playUrlVersion) {
		this.auth = auth;
		this.context = context;
		this.keep = keep;
		this.playUrlVersion = playUrlVersion;
	}

	public synchronized boolean startAuth() {
		boolean ok = auth.startAuth(context, DeviceUtil.getIMEI(context));
		LogUtil.d("AuthManager startAuth-->" + ok);
		if (ok) {
			clear();
			getUser();
			getUrlList();
		}
		return ok;
	}

	public synchronized User getUser() {
		if (user != null && keep) {
			return user;
		}
		String text = query(getAuthServer() + "/user");
		if (text == null) {
			return null;
		}
		User u = new User();
		try {
			XmlPullParser xpp = parser(text);
			for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
				if (e != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = xpp.getName().toLowerCase();
				if ("status".equals(tag)) {
					u.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(tag)) {
					u.setResultDesc(xpp.nextText());
				} else if ("uid".equals(tag)) {
					u.setUid(xpp.nextText());
				} else if ("hid".equals(tag)) {
					u.setHid(xpp.nextText());
				} else if ("oemid".equals(tag)) {
					u.setOemid(xpp.nextText());
				}
			}
		} catch (Exception e) {
			return null;
		}
		user = u;
		return u;
	}

	public synchronized UrlList getUrlList() {
		if (urlList != null && keep) {
			return urlList;
		}
		String text = query(getAuthServer() + "/query?reqinfo=<req><data>{\"action\":\"urllist\"}</data></req>");
		if (text == null) {
			return null;
		}
		UrlList list = new UrlList();
		try {
			XmlPullParser xpp = parser(text);
			for (int e = xpp.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xpp.next()) {
				if (e == XmlPullParser.START_TAG && xpp.getDepth() == 2) {
					list.put(xpp.getName(), xpp.nextText());
				}
			}
		} catch (Exception e) {
			return null;
		}
		urlList = list;
		return list;
	}

	public synchronized String getPortalUrl() {
		UrlList list = getUrlList();
		return list == null ? null : list.getPortal();
	}

	public String getAuthPort() {
		return auth.getAuthPort();
	}

	public String getAuthServer() {
		return "http://127.0.0.1:" + getAuthPort();
	}

	public synchronized void exitAuth() {
		auth.exitAuth();
		clear();
	}

	public void deleteAuthFiles() {
		auth.deleteAuthFiles(context);
	}

	public synchronized void clear() {
		user = null;
		urlList = null;
	}

	public Ad getPlayUrl(String mid, String sid, String fid, String pid, String ptype, String downUrl, String mtype,
			String adCache, String ispid, String coderate, String mediumtype, String epgid, String cpid,
			String cdnType, String adversion, String storeType, String adurl, String playUrlVersion,
			String authInterfaceVersion, String is3rd, String tracker, String bkeUrl, String dataType, String proto,
			String resourceId, String mpb, String appid, String jumpPlay) {
		return play("playurl", PLAY_URL_KEYS, mid, sid, fid, pid, ptype, downUrl, mtype, adCache, ispid, coderate,
				mediumtype, epgid, cpid, cdnType, adversion, storeType, adurl, version(playUrlVersion),
				authInterfaceVersion, is3rd, tracker, bkeUrl, dataType, proto, resourceId, mpb, appid, jumpPlay);
	}

	public Ad getPlayUrl(String mid, String sid, String fid, String pid, String ptype, String downUrl, String mtype,
			String adCache, String ispid, String coderate, String mediumtype, String epgid, String cpid,
			String cdnType, String adversion, String storeType, String adurl, String playUrlVersion,
			String authInterfaceVersion) {
		return getPlayUrl(mid, sid, fid, pid, ptype, downUrl, mtype, adCache, ispid, coderate, mediumtype, epgid,
				cpid, cdnType, adversion, storeType, adurl, playUrlVersion, authInterfaceVersion, null, null, null,
				null, null, null, null, null, null);
	}

	public Ad getPlayUrl40(String aid, String mclassify, String sid, String msid, String mid, String pid,
			String playtype, String adversion, String adurl, String playUrlVersion, String authInterfaceVersion,
			String productid, String jumpplay, String channelCode, String deduct) {
		return play("playurl40", PLAY_URL40_KEYS, aid, mclassify, sid, msid, mid, pid, playtype, adversion, adurl,
				version(playUrlVersion), authInterfaceVersion, productid, jumpplay, channelCode, deduct);
	}

	private String version(String v) {
		return TextUtils.isEmpty(v) ? playUrlVersion : v;
	}

	private Ad play(String action, String[] keys, String... values) {
		String text;
		try {
			JSONObject json = new JSONObject();
			json.put("action", action);
			for (int i = 0; i < keys.length; i++) {
				if (values[i] != null) {
					json.put(keys[i], values[i]);
				}
			}
			String req = "<req><data>" + json.toString() + "</data></req>";
			text = query(getAuthServer() + "/query?reqinfo=" + URLEncoder.encode(req, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		if (text == null) {
			return null;
		}
		AdParser parser = new AdParser(text);
		parser.parser();
		return parser.getAd();
	}

	private String query(String url) {
		StringBuffer sb = new StringBuffer();
		return NetUtil.connectServer(url, sb, 1, 10) ? sb.toString() : null;
	}

	private static XmlPullParser parser(String text) throws Exception {
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(text));
		return xpp;
	}
}
