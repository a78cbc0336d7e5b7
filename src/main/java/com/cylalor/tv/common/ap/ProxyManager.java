package com.cylalor.tv.common.ap;

import android.content.Context;

import com.cylalor.tv.common.utils.NetUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;

/** The local play proxy on 127.0.0.1:&lt;proxyport&gt;, started through {@link IProxy}. */
public class ProxyManager {
	private static ProxyManager instance = new ProxyManager();
	private IProxy proxy;
	private Context context;

	private ProxyManager() {
	}

	public static ProxyManager GetInstance() {
		return instance;
	}

	public void init(IProxy proxy, Context context) {
		this.proxy = proxy;
		this.context = context;
	}

	public boolean startProxy() {
		return proxy.startProxy(context);
	}

	public void exitProxy() {
		proxy.exitProxy();
	}

	public void deleteProxyFiles() {
		proxy.deleteProxyFiles(context);
	}

	public String getProxyPort() {
		return proxy.getProxyPort();
	}

	public boolean isProxyRunning() {
		return NetUtil.doGet("http://127.0.0.1:" + getProxyPort() + "/info", 1, 3, 3);
	}

	/** Asks the proxy for the first bytes of a play URL so that it starts buffering. */
	public void preDownloadUrl(final String playUrl) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = NetUtil.open("http://127.0.0.1:" + getProxyPort() + "/play?url='" + playUrl
							+ "'&authport=" + AuthManager.GetInstance().getAuthPort(), 5, 5);
					InputStream in = conn.getInputStream();
					in.read(new byte[8192]);
					in.close();
				} catch (Exception e) {
					// the proxy is not running: nothing to prefetch
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
