package com.dalsaria.euthenia.core.service.report.position;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.core.service.report.base.BaseReporter;
import com.dalsaria.euthenia.endpoint.GoldApiUrls;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.EmptyReportResponse;

/**
 * 广告位上报: 某个广告位的展示结果已上传
 */
public class PositionReporter extends BaseReporter {

    private final ApiClient client = new ApiClient();

    public void report(Integer adPosition) {
        client.request(GoldApiUrls.getPositionReportUrl(), new EmptyReportResponse())
                .addParameter("adposition", adPosition)
                .post()
                .setCallback(new ResponseCallback<EmptyReportResponse>() {
                    @Override
                    public void onSuccess(@NonNull EmptyReportResponse response) throws Throwable {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable) throws Throwable {
                        logError(errorCode, errorMsg, throwable);
                    }
                }).execute();
    }
}
