package com.dalsaria.euthenia.endpoint;

import android.text.TextUtils;

/**
 * 广告服务端接口地址
 */
public final class GoldApiUrls {

    public static final String BASE_URL = "https://gold.euthenia.example";

    private GoldApiUrls() {
    }

    public static String getSwitchUrl() {
        return BASE_URL + "/sdk/switch";
    }

    public static String getAdConfigUrl() {
        return BASE_URL + "/ad/config";
    }

    public static String getTransmitResultUrl(String resultUrl) {
        return TextUtils.isEmpty(resultUrl) ? BASE_URL + "/ad/transmitResult" : resultUrl;
    }

    public static String getDoClickUrl() {
        return BASE_URL + "/ad/doClick";
    }

    public static String getDeviceRegisterUrl() {
        return BASE_URL + "/device/register";
    }

    public static String getPostActivityUrl() {
        return BASE_URL + "/postActivity";
    }

    public static String getPositionReportUrl() {
        return BASE_URL + "/ad/position";
    }

    public static String getDatabaseStatusUrl() {
        return BASE_URL + "/sdk/dbStatus";
    }
}
