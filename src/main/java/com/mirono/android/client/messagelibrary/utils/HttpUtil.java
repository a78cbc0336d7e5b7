/*
 * Sends HTTP POST and GET requests through HttpURLConnection and returns the response body stream
 * on HTTP 200, or null otherwise. Each request stores its connection in one instance field, so the
 * caller must read the stream and then call closeInputStream on the same instance before making
 * another request. A negative timeout falls back to the 5 s connect or 30 s read default.
 */
package com.mirono.android.client.messagelibrary.utils;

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
	private static final String TAG = "HttpUtil";
	public final static String Encoding_UTF8 = "utf-8";
	public static final int defaultConnectTimeou = 5000;
	public static final int defaultReadTimeout = 1000 * 30;
	public static final String REQUEST_MEEHOD_GET = "GET";
	public static final String REQUEST_MEEHOD_POST = "POST";
	/**
	 * Overwritten by every doPost and doGet, so closeInputStream disconnects only the most recent
	 * connection.
	 */
	HttpURLConnection httpurlconnection = null;

	public InputStream doPost(String url, String params, int connectTimeou, int readTimeout,
			Bundle otherParams){
		Logger.debug(TAG, "doPost : url:" + url + "|params:" + params
				+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
				+ readTimeout);
		// Only negative values take the default; zero is passed through, which HttpURLConnection
		// treats as no timeout.
		if (connectTimeou < 0) {
			connectTimeou = defaultConnectTimeou;
		}
		if (readTimeout < 0) {
			readTimeout = defaultReadTimeout;
		}
		InputStream result = null;
		byte[] requestStringBytes = null;

		try {
			
			// params must be non-null: a NullPointerException here is not one of the caught
			// exceptions and leaves the method.
			requestStringBytes = params.getBytes(Encoding_UTF8);
			URL urls = new URL(url);

			httpurlconnection = (HttpURLConnection) urls.openConnection();
			httpurlconnection.setConnectTimeout(connectTimeou);
			httpurlconnection.setReadTimeout(readTimeout);

			httpurlconnection.setDoInput(true);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setUseCaches(false);

			httpurlconnection.setRequestMethod(REQUEST_MEEHOD_POST);
			httpurlconnection.setRequestProperty("Content-length", ""
					+ requestStringBytes.length);
			httpurlconnection
					.setRequestProperty("Content-Type","application/octet-stream");
			httpurlconnection.setRequestProperty("Connection", "Keep-Alive");

			OutputStream outputStream = httpurlconnection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			// Any other status, including other 2xx codes, yields null while the connection stays
			// open until closeInputStream.
			if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				result = httpurlconnection.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Null means a bad URL, an I/O failure or a non-OK status, so callers must check before
		// reading.
		return result;
	}
	
	 public static byte[] writeString(String string) {
		byte[] postdata = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeUTF(string);// length-prefixed modified UTF-8
			dos.flush();
			dos.close();
			postdata = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null if encoding fails, for example when writeUTF rejects a string whose encoded form
		// exceeds 65535 bytes.
		return postdata;
	}

	public InputStream doGet(String url, String params, int connectTimeou, int readTimeout,
			Bundle otherParams) {
		Logger.debug(TAG, "doGet : url:" + url + "|params:" + params
				+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
				+ readTimeout);

		if (connectTimeou < 0) {
			connectTimeou = defaultConnectTimeou;
		}
		if (readTimeout < 0) {
			readTimeout = defaultReadTimeout;
		}

		InputStream result = null;
		String requestURLString = url;

		URL urls;
		try {
			if (StringUtil.isNotNull(params)) {
				requestURLString += "&" + params;
			}

			urls = new URL(requestURLString);
			httpurlconnection = (HttpURLConnection) urls.openConnection();
			httpurlconnection.setConnectTimeout(connectTimeou);
			httpurlconnection.setReadTimeout(readTimeout);

			// This call sends the request, using GET as the default method.
			if (httpurlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				result = httpurlconnection.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	public void closeInputStream(InputStream is){
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(httpurlconnection != null){
			httpurlconnection.disconnect();
		}
	}

}
