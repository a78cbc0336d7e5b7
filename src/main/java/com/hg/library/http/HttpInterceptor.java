/*
 * Retries a failed OkHttp request, sleeping 3 seconds before each new attempt, and reports a
 * missing response as an IOException.
 */
package com.hg.library.http;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能描述 : 自定义的Interceptor拦截器
 * 处理IO问题, 请求失败, 将其重新发送
 */
public class HttpInterceptor implements Interceptor {
	private static final String TAG = "HttpInterceptor";

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		Response response = null;
		try {
			response = chain.proceed(request);
			int tryCount = 0;
			// At most 4 retries follow the first call; after the last one, an unsuccessful
			// response is returned as is.
			while (response == null || !response.isSuccessful() && tryCount < 4) {
				Log.e(TAG, "intercept: 重试第" + tryCount);
				tryCount++;
				response.close();
				response = null;
				SystemClock.sleep(3000);
				//请求失败, 将其重新发送
				response = chain.proceed(request);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// An IOException on any attempt lands here with response null, since response is cleared
		// before each retry.
		if (response == null) {
			throw new IOException("response null");
		}
	
		return response;
	}
	
	
}
