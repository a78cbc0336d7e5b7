package com.dalsaria.euthenia.report.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.EmptyAckResponse;
import com.dalsaria.euthenia.ad.model2.MonitorCache;

/**
 * 监视上传结果回调
 */
class EClosure2 implements ResponseCallback<EmptyAckResponse> {
    final MonitorUploadTask uploadTask;
    final MonitorCache monitor;

    EClosure2(MonitorUploadTask uploadTask, MonitorCache monitor) {
        this.uploadTask = uploadTask;
        this.monitor = monitor;
    }

    @Override
    public void onSuccess(@NonNull EmptyAckResponse response) throws Throwable {
    }

    @Override
    public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable)
            throws Throwable {
    }
}
