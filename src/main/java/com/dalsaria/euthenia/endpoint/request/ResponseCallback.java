package com.dalsaria.euthenia.endpoint.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 接口请求的结果回调
 */
public interface ResponseCallback<R> {

    void onSuccess(@NonNull R response) throws Throwable;

    /**
     * @param errorCode 服务端的 code, HTTP 状态码, 或 -1(网络/解析错误)
     * @param throwable 网络或解析异常, 服务端返回错误时为 null
     */
    void onError(int errorCode, String errorMsg, @Nullable Throwable throwable) throws Throwable;
}
