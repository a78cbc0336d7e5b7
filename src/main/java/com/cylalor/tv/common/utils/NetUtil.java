package com.cylalor.tv.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP calls of the EPG client (GET with retries, POST). */
public class NetUtil {
	private static final String URI_CHARS = "-._~:/?#[]@!$&'()*+,;=%";

	/** Percent-encodes the characters a URI may not hold (the daemon's queries carry raw XML and JSON). */
	public static String escapeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : url.getBytes("UTF-8")) {
				char c = (char) (b & 0xff);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || URI_CHARS.indexOf(c) >= 0) {
					sb.append(c);
				} else {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return url;
		}
		return sb.toString();
	}

	/** Opens a GET connection to the (escaped) URL; throws on a URL that is not http(s). */
	public static HttpURLConnection open(String url, int connectSec, int readSec) throws java.io.IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(escapeUrl(url.trim())).openConnection();
		conn.setConnectTimeout(connectSec * 1000);
		conn.setReadTimeout(readSec * 1000);
		return conn;
	}

	public static boolean connectServer(String url, StringBuffer out) {
		return connectServer(url, out, 1, 10);
	}

	public static boolean connectServer(String url, StringBuffer out, int tries, int timeoutSec) {
		for (int i = 0; i < tries; i++) {
			HttpURLConnection conn = null;
			try {
				conn = open(url, timeoutSec, timeoutSec);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					out.append(new String(read(conn.getInputStream()), "UTF-8"));
					return true;
				}
			} catch (Exception e) {
				LogUtil.d("connectServer--->" + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return false;
	}

	public static boolean doGet(String url, int tries, int connectSec, int readSec) {
		for (int i = 0; i < tries; i++) {
			HttpURLConnection conn = null;
			try {
				conn = open(url, connectSec, readSec);
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					read(conn.getInputStream());
					return true;
				}
			} catch (Exception e) {
				LogUtil.d("doGet--->" + e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return false;
	}

	public static String doPost(String url, String body) {
		return doPost(url, body, null);
	}

	public static String doPost(String url, String body, String contentType) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, 10, 10);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			OutputStream os = conn.getOutputStream();
			os.write((body == null ? "" : body).getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(read(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			LogUtil.d("doPost--->" + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bos.toByteArray();
	}
}
