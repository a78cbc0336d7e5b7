package com.cylalor.tv.common.ap;

import android.content.Context;

import com.cylalor.tv.common.utils.LocalManager;
import com.vooleglib.MironoGLib;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A test's own server behind the licence check: it answers, on one port, what the test puts in (first matching
 * part of the decoded request line wins), for the auth daemon and the servers of its URL list. The test's IAuth
 * still starts the daemon through the refusing launcher, so startAuth() stays false.
 */
public class TestDaemon extends Dispatcher implements IAuth {
	public final MockWebServer server = new MockWebServer();
	/**
	 * Insertion order decides which part matches first. Putting an existing part again replaces
	 * its body but keeps its original position.
	 */
	private final Map<String, String> answers = new LinkedHashMap<String, String>();

	public static TestDaemon start(Context context) throws Exception {
		TestDaemon daemon = new TestDaemon();
		// The dispatcher must be set before start for every request to reach dispatch.
		daemon.server.setDispatcher(daemon);
		daemon.server.start();
		// LocalManager is initialised before AuthManager, which is given this daemon as its IAuth.
		LocalManager.GetInstance().init(context);
		AuthManager.GetInstance().init(daemon, context, true);
		// AuthManager is a singleton, so a user or URL list kept by an earlier test is dropped
		// here.
		AuthManager.GetInstance().clear();
		return daemon;
	}

	/** Every URL of the URL list points at this server, tagged with its name. */
	public TestDaemon withUrlList() {
		// Inside XML text "&" must be written as "&amp;".
		StringBuilder sb = new StringBuilder("<urllist><status>0</status><portal>" + url("portal") + "</portal>");
		for (String name : new String[] { "paylist", "account", "cachenotice", "recommend", "searchall", "related",
				"transscreen", "transscreenfavorite", "transscreenresume", "terminalinfostat", "upgradecheck" }) {
			sb.append('<').append(name).append('>').append(url(name).replace("&", "&amp;")).append("</")
					.append(name).append('>');
		}
		on("\"action\":\"urllist\"", sb.append("</urllist>").toString());
		return on("/user", "<user><status>0</status><uid>u1</uid><hid>h1</hid><oemid>o1</oemid></user>");
	}

	public String url(String name) {
		return "http://127.0.0.1:" + server.getPort() + "/" + name + "?s=" + name;
	}

	public TestDaemon on(String part, String body) {
		answers.put(part, body);
		return this;
	}

	/** The next request whose decoded request line holds the part (null when none comes within a second). */
	public String take(String part) throws Exception {
		// Requests that don't match are taken and dropped. takeRequest returns null after waiting
		// one second with nothing received.
		for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null;) {
			String path = URLDecoder.decode(r.getPath(), "UTF-8");
			if (path.contains(part)) {
				return path;
			}
		}
		return null;
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		String path;
		try {
			// Decoding lets parts such as "\"action\":\"playurl\"" match JSON sent
			// percent-encoded. A path that can't be decoded is matched as it is.
			path = URLDecoder.decode(request.getPath(), "UTF-8");
		} catch (Exception e) {
			path = request.getPath();
		}
		for (Map.Entry<String, String> e : answers.entrySet()) {
			if (path.contains(e.getKey())) {
				return new MockResponse().setBody(e.getValue());
			}
		}
		// Any request no part matches gets a 404.
		return new MockResponse().setResponseCode(404);
	}

	@Override
	public boolean startAuth(Context context, String imei) {
		return MironoGLib.executeAutoPort("auth", imei) > 0;
	}

	@Override
	public String getAuthPort() {
		// The daemon port is the mock server's, so AuthManager's requests reach this dispatcher.
		return String.valueOf(server.getPort());
	}

	@Override
	public void exitAuth() {
	}

	@Override
	public void deleteAuthFiles(Context context) {
	}
}
