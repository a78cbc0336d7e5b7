package com.dalsaria.euthenia.core.infra.net.api.request;

import com.dalsaria.euthenia.http.response.BaseResponse;
import com.dalsaria.euthenia.scheduler.Scheduler;
import com.dalsaria.euthenia.scheduler.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 广告服务端的 HTTP 客户端
 */
public class ApiClient {

    static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * 回调在主线程
     */
    public <R extends BaseResponse> ApiRequest<R> request(String url, R response) {
        return request(url, response, Schedulers.MAIN_THREAD);
    }

    public <R extends BaseResponse> ApiRequest<R> request(String url, R response, Scheduler callbackScheduler) {
        return new ApiRequest<>(HTTP_CLIENT, url, response, callbackScheduler);
    }
}
