package com.dalsaria.euthenia.core.infra.net.api.request;

import com.dalsaria.euthenia.async.ThreadPools;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.BaseResponse;
import com.dalsaria.euthenia.scheduler.Scheduler;
import com.dalsaria.euthenia.scheduler.Schedulers;
import com.dalsaria.euthenia.util.logging.Logger2;

import org.json.JSONArray;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次接口请求: 参数, 方法, 线程, 回调
 */
public class ApiRequest<R extends BaseResponse> {

    private static final String TAG = ApiRequest.class.getSimpleName();

    private final OkHttpClient httpClient;
    private final String url;
    private final R response;
    private final Scheduler callbackScheduler;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private boolean post;
    private Scheduler scheduler = Schedulers.fromExecutor(ThreadPools.NET_EXECUTOR);
    private ResponseCallback<R> callback;

    ApiRequest(OkHttpClient httpClient, String url, R response, Scheduler callbackScheduler) {
        this.httpClient = httpClient;
        this.url = url;
        this.response = response;
        this.callbackScheduler = callbackScheduler;
    }

    public ApiRequest<R> addParameter(String name, Object value) {
        if (value != null) {
            parameters.put(name, String.valueOf(value));
        }
        return this;
    }

    public ApiRequest<R> addJsonArray(String name, JSONArray array) {
        return addParameter(name, array == null ? null : array.toString());
    }

    public ApiRequest<R> get() {
        post = false;
        return this;
    }

    public ApiRequest<R> post() {
        post = true;
        return this;
    }

    public ApiRequest<R> scheduleOn(Scheduler scheduler) {
        this.scheduler = scheduler;
        return this;
    }

    public ApiRequest<R> setCallback(ResponseCallback<R> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                call();
            }
        });
    }

    private void call() {
        Response httpResponse = null;
        try {
            httpResponse = httpClient.newCall(buildRequest()).execute();
            if (!httpResponse.isSuccessful()) {
                deliverError(httpResponse.code(), httpResponse.message(), null);
                return;
            }
            String body = httpResponse.body() == null ? "" : httpResponse.body().string();
            R result;
            try {
                result = response.parse(body, (Class<R>) response.getClass());
            } catch (Throwable throwable) {
                deliverError(-1, throwable.getMessage(), throwable);
                return;
            }
            if (result.isSuccess()) {
                deliverSuccess(result);
            } else {
                deliverError(result.getCodeOrDefault(-1), result.getMsg(), null);
            }
        } catch (Throwable throwable) {
            deliverError(-1, throwable.getMessage(), throwable);
        } finally {
            if (httpResponse != null) {
                httpResponse.close();
            }
        }
    }

    private Request buildRequest() {
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("Bad url: " + url);
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new Request.Builder().url(builder.build()).get().build();
    }

    private void deliverSuccess(final R result) {
        callbackScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Throwable throwable) {
                    Logger2.errorThrowable(TAG, throwable);
                }
            }
        });
    }

    private void deliverError(final int code, final String msg, final Throwable error) {
        callbackScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onError(code, msg, error);
                    }
                } catch (Throwable throwable) {
                    Logger2.errorThrowable(TAG, throwable);
                }
            }
        });
    }
}
