package com.dalsaria.euthenia.net.api.report.database;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalsaria.euthenia.core.infra.net.api.request.ApiClient;
import com.dalsaria.euthenia.core.service.report.base.BaseReporter;
import com.dalsaria.euthenia.endpoint.GoldApiUrls;
import com.dalsaria.euthenia.endpoint.request.ResponseCallback;
import com.dalsaria.euthenia.http.response.EmptyReportResponse;
import com.dalsaria.euthenia.storage.SdkPrefs;

/**
 * 数据库状态上报: 数据库打开在哪里, 出了什么错
 */
public class DatabaseStatusReporter extends BaseReporter {

    private final ApiClient client = new ApiClient();

    public void report(Integer errorCode, String errorMessage) {
        client.request(GoldApiUrls.getDatabaseStatusUrl(), new EmptyReportResponse())
                .addParameter("code", errorCode)
                .addParameter("msg", errorMessage)
                .post()
                .setCallback(new ResponseCallback<EmptyReportResponse>() {
                    @Override
                    public void onSuccess(@NonNull EmptyReportResponse response) throws Throwable {
                        SdkPrefs.setRequestSql(true);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, @Nullable Throwable throwable) throws Throwable {
                        logError(errorCode, errorMsg, throwable);
                    }
                }).execute();
    }
}
