/*
 * Sends a string to a URL by POST or GET and returns the response body stream, and separately
 * encodes a string in DataOutputStream's length-prefixed form. doPost and doGet each store their
 * connection in the shared instance field and return its input stream only for HTTP 200, otherwise
 * null. closeInputStream then closes that stream and disconnects the stored connection. The field
 * holds only the latest connection, so each request on an instance should be closed before the
 * next starts. Failures are printed and reported as a null return, not thrown.
 */
package com.mirono.android.client.UpAndAu.util;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {

	public final static int defaultConnectTimeou = 30 * 1000;
	public final static int defaultReadTimeout = 30 * 1000;
	public final static String Encoding_UTF8 = "utf-8";

	public final static String REQUEST_MEEHOD_POST = "POST";
	public final static String REQUEST_MEEHOD_GET = "GET";

	private final static String TAG = "HttpUtil";

	/**
	 * Connection of the most recent doPost or doGet call on this instance; closeInputStream
	 * disconnects whichever one is stored here.
	 */
	HttpURLConnection httpurlconnection = null;

	/**
	 * 以post 方式发送数据 (调用该接口后，需要回调 {@link #closeInputStream(InputStream)}
	 * ，关闭输入流，释放资源。不然会产生connnetion leasked)
	 * 
	 * @param url
	 *            必传。请求地址
	 * @param params
	 *            必传。请求参数
	 * @param connectTimeou
	 *            连接超时（ms）
	 * @param readTimeout
	 *            读取超时（ms）
	 * @param otherParams
	 *            其他参数
	 */
	public InputStream doPost(String url, String params, int connectTimeou,
			int readTimeout, Bundle otherParams) {
		Logger.debug(TAG, "doPost : url:" + url + "|params:" + params
				+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
				+ readTimeout);
		// Only negative timeouts fall back to 30000 ms; zero passes through, which
		// HttpURLConnection treats as no timeout.
		if (connectTimeou < 0)
			connectTimeou = defaultConnectTimeou;
		if (readTimeout < 0)
			readTimeout = defaultReadTimeout;
		InputStream is = null;
		byte[] requestStringBytes;
		URL u;
		try {
			// The body is the UTF-8 bytes of params, so Content-length counts bytes, not chars:
			// "a=é" gives 4.
			requestStringBytes = params.getBytes(Encoding_UTF8);
			u = new URL(url);
			try {
				httpurlconnection = (HttpURLConnection) u.openConnection();
				httpurlconnection.setConnectTimeout(connectTimeou);
				httpurlconnection.setReadTimeout(readTimeout);
				httpurlconnection.setDoInput(true);
				httpurlconnection.setDoOutput(true);
				httpurlconnection.setUseCaches(false);
				httpurlconnection.setRequestMethod(REQUEST_MEEHOD_POST);
				httpurlconnection.setRequestProperty("Content-length", ""
						+ requestStringBytes.length);
				httpurlconnection.setRequestProperty("Content-Type",
						"application/octet-stream");
				httpurlconnection.setRequestProperty("Connection",
						"Keep-Alive");
				// getOutputStream opens the connection, so timeouts, method and headers must all
				// be set before this call.
				OutputStream outputStream = httpurlconnection.getOutputStream();
				outputStream.write(requestStringBytes);
				outputStream.flush();
				outputStream.close();
				// Any status but 200, including other 2xx codes, leaves is null, the same result
				// callers get on an I/O failure.
				if (httpurlconnection.getResponseCode() == 200) {
					is = httpurlconnection.getInputStream();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return is;
	}

	/**
	 * Uses DataOutputStream.writeUTF, which writes a two-byte big-endian length and then modified
	 * UTF-8, so "ab" becomes 00 02 61 62. A null string, or one whose encoding exceeds 65535
	 * bytes, makes writeUTF throw; the exception is printed and null is returned.
	 */
	public static byte[] writeString(String string) {
		ByteArrayOutputStream bos;
		DataOutputStream dos;
		byte[] postdata = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos.writeUTF(string);
			dos.flush();
			dos.close();
			postdata = bos.toByteArray();
			bos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return postdata;
	}

	/**
	 * 以get 方式发送数据 (调用该接口后，需要回调 {@link #closeInputStream(InputStream)}
	 * ，关闭输入流，释放资源。不然会产生connnetion leasked)
	 * 
	 * @param url
	 *            必传。请求地址
	 * @param params
	 *            请求参数
	 * @param connectTimeou
	 *            连接超时（ms）
	 * @param readTimeout
	 *            读取超时（ms）
	 * @param otherParams
	 *            其他参数
	 */
	public InputStream doGet(String url, String params, int connectTimeou,
			int readTimeout, Bundle otherParams) {
		Logger.debug(TAG, "doGet : url:" + url + "|params:" + params
				+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
				+ readTimeout);
		if (connectTimeou < 0)
			connectTimeou = defaultConnectTimeou;
		if (readTimeout < 0)
			readTimeout = defaultReadTimeout;
		InputStream is = null;
		URL u;
		try {

			if (StringUtil.isNotNull(params)) {
				url += "&" + params;
			}
			u = new URL(url);

			try {
				httpurlconnection = (HttpURLConnection) u.openConnection();
				httpurlconnection.setConnectTimeout(connectTimeou);
				httpurlconnection.setReadTimeout(readTimeout);
				// getResponseCode connects and sends the request with the default GET method, so
				// no explicit connect call is needed.
				if (httpurlconnection.getResponseCode() == 200) {
					is = httpurlconnection.getInputStream();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return is;
	}

	/**
	 * Call once per request, after reading the returned stream; a null stream is skipped and the
	 * disconnect still runs.
	 */
	public void closeInputStream(InputStream is) {
		if (null != is) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != httpurlconnection) {
			httpurlconnection.disconnect();
		}
	}

}
