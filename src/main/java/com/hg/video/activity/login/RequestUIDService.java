/*
 * Fetches login info once per start intent and stores the uid in the shared HttpConfig.Login.UID
 * when the reply code is 10000. Network and parse errors are only logged, and a failed or
 * non-success reply leaves any previous UID unchanged.
 */
package com.hg.video.activity.login;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.hg.library.http.HttpAgent;
import com.hg.video.config.HttpConfig;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求用户信息 uid
 */

public class RequestUIDService extends IntentService {

    public RequestUIDService() {
        super("RequestUIDService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        try {
            // IntentService calls onHandleIntent on a worker thread, so the blocking execute does
            // not stall the UI.
            Response response = HttpAgent.getOkHttpClient()
                    .newCall(new Request.Builder()
                            .get()
                            .url(HttpConfig.Pay.LOGIN_INFO)
                            .build())
                    .execute();
            String json = response.body().string();
            JSONObject result = new JSONObject(json);
            if (result.optInt("code", 10002) == 10000) {
                HttpConfig.Login.UID = result.getJSONObject("data").getString("uid");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
