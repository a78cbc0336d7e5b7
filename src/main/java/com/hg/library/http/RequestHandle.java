/*
 * Adapts OkHttp's Callback into two abstract hooks: a failure passes the exception's message along
 * with the call and exception, and a response goes straight to onSuccess.
 */
package com.hg.library.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 请求网络接口
 */
public abstract class RequestHandle implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e.getMessage(), call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        onSuccess(call, response);
    }

    protected abstract void onSuccess(Call call, Response response) throws IOException;

    protected abstract void onFailure(String error, Call call, IOException e);
}
