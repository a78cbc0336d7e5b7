package com.hg.library.http;

import com.hg.library.config.HttpConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 全局共用的 OkHttpClient: 超时取自 HttpConfig, 失败重试由 HttpInterceptor 处理
 */
public class HttpAgent {

    private static OkHttpClient okHttpClient;

    public HttpAgent() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(HttpConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(HttpConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new HttpInterceptor())
                    .build();
        }
        return okHttpClient;
    }

    public void get(String url, RequestHandle requestHandle) {
        getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(requestHandle);
    }
}
