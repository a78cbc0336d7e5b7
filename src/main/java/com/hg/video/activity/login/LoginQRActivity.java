/*
 * Shows a login QR code and closes itself once the server reports the user as logged in. On create
 * it first checks login info and finishes at once if the user is already logged in. Otherwise it
 * fetches a QR image URL, displays it and polls the login info endpoint every 200 ms until code
 * 10000 appears, then cancels the poll and finishes. onDestroy cancels and nulls the timer so
 * polling stops when the screen closes.
 */
package com.hg.video.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hg.library.http.HttpAgent;
import com.hg.video.BaseActivity;
import com.hg.video.R;
import com.hg.video.config.HttpConfig;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页
 */

public class LoginQRActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    private Timer timer = new Timer();
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_login);
        initLoginState();
    }

    private void initLoginState() {
        HttpAgent.getOkHttpClient().newCall(new Request.Builder()
                .get().url(HttpConfig.Pay.LOGIN_INFO).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showMessage("当前网络链接异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject result = new JSONObject(json);
                    // The default of 10002 sends a reply with a missing code down the QR path.
                    if (result.optInt("code", 10002) == 10000) {
                        finish();
                    } else {
                        // Runs synchronously on the OkHttp callback thread. Its JSONException
                        // lands in the catch below, while an IOException leaves onResponse, which
                        // declares it.
                        requestQRCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("Json 解析错误");
                }
            }
        });
    }

    private void requestQRCode() throws IOException, JSONException {
        Response response =  HttpAgent.getOkHttpClient()
                .newCall(new Request.Builder().url(HttpConfig.Pay.LOGIN_QR_CODE).build()).execute();
        if (response!=null) {
            String json = response.body().string();
            JSONObject result = new JSONObject(json);
            if (result.optInt("code", 10002) == 10000) {
                // The data field holds the QR image URL; polling starts only after a success code
                // has been received.
                showQRView(result.getString("data"));
                pollingLoginInfo();
            }else {
                showMessage("二维码接口请求失败");
            }
        }
        // TODO: 处理二维码过期问题
    }

    private void pollingLoginInfo() {
        if (timer != null) {
            // Same schedule as the login screen's poll: a 200 ms delay, then every 200 ms until
            // code 10000 arrives.
            timer.schedule(timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        Response response = HttpAgent.getOkHttpClient()
                                .newCall(new Request.Builder().url(HttpConfig.Pay.LOGIN_INFO).build()).execute();
                        String json = response.body().string();
                        JSONObject result = new JSONObject(json);
                        if (result.getInt("code") == 10000) {
                            if (timerTask != null) {
                                timerTask.cancel();
                                timerTask = null;
                            }
                            // Called from the timer thread once the task has been cancelled.
                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, 200, 200);
        }
    }

    private void showQRView(final String qr_img_url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.qr_layout).setVisibility(View.VISIBLE);
                final ImageView qr_code_icon = (ImageView) findViewById(R.id.qr_code_icon);
                // The progress bar is hidden as soon as the response is handled, even if the URL
                // is null.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                // Glide rejects loads for a destroyed activity, and the response may arrive after
                // the screen has closed.
                if (qr_img_url!=null && !LoginQRActivity.this.isDestroyed()){
                    Glide.with(LoginQRActivity.this).load(qr_img_url).into(qr_code_icon);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running poll; a null timer keeps pollingLoginInfo from scheduling after
        // destroy.
        timer.cancel();
        timer = null;
    }
}
