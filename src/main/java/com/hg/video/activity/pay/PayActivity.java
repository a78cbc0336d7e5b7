/*
 * Shows a movie's name and price, then fetches a payment QR code image and polls the server for
 * that movie's payment status. The QR request runs asynchronously on OkHttp. Once the image is
 * shown, a Timer task polls every 200 ms with blocking calls. If no user id is known yet, the poll
 * first fetches one and stores it in the shared HttpConfig.Login.UID field. A success reply swaps
 * the QR layout for a success layout, and finish then reports RESULT_OK to the caller.
 */
package com.hg.video.activity.pay;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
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

public class PayActivity extends BaseActivity {

    private static final String TAG = "PayActivity";
    private String mid;
    /**
     * One Timer thread runs all polling; it is cancelled in onDestroy so polling does not outlive
     * the activity.
     */
    private Timer timer = new Timer();
    /**
     * Holds the running poll task so the task can cancel itself once payment is confirmed.
     */
    private TimerTask timerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        String movieName = getIntent().getStringExtra("movieName");
        // Falls back to 0 when the caller passes no price extra; the price is only displayed.
        float price = getIntent().getFloatExtra("price", 0);
        mid = getIntent().getStringExtra("mid");
        TextView title = (TextView) findViewById(R.id.title_txt);
        title.setText("电影：" + movieName);
        TextView priceTxt = (TextView) findViewById(R.id.price_txt);
        priceTxt.setText("价格：" + price);
        String param;
        // Without a known user id, the request identifies the device by its serial number instead.
        if (HttpConfig.Login.UID == null) {
            param = "appId=" + Build.SERIAL;
        } else {
            param = "uid=" + HttpConfig.Login.UID;
        }
        Log.e(TAG, "onCreate: " + HttpConfig.Pay.PAY_QR_CODE(param, mid));
        // enqueue delivers the callback on an OkHttp background thread, so view work inside it
        // must go through runOnUiThread.
        HttpAgent.getOkHttpClient().newCall(new Request.Builder()
                .url(HttpConfig.Pay.PAY_QR_CODE(param, mid)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject object = new JSONObject(json);
                    // Only code 10000 counts as success, with "data" holding the QR image URL; any
                    // other code leaves the QR view empty and polling never starts.
                    if (object.getInt("code") == 10000) {
                        final String url = object.getString("data");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e(TAG, "run: " + url);
                                // A signature built from the current time gives each load a new
                                // cache key, so Glide fetches the image again instead of reusing a
                                // cached QR code.
                                Glide.with(PayActivity.this).load(url)
                                        .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                        .into((ImageView) findViewById(R.id.qr_code_icon));
                                requestPayStatus();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.go_play_btn).setBackgroundResource(R.drawable.pay_background_01);
    }


    /**
     * Schedules a repeating task with a 200 ms delay and a 200 ms period on the Timer's own
     * thread, where blocking execute() calls are allowed. Each run fills in the user id if needed,
     * then asks for the payment status of that user and mid.
     */
    private void requestPayStatus() {
        timer.schedule(timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (HttpConfig.Login.UID == null) {
                        Response uid = HttpAgent.getOkHttpClient().
                                newCall(new Request.Builder().url(HttpConfig.Pay.LOGIN_INFO).build()).execute();
                        String uidString = uid.body().string();
                        Log.e(TAG, "run: " + uidString);
                        JSONObject object = new JSONObject(uidString);
                        int code = object.getInt("code");
                        if (code == 10000) {
                            // Stores the id in the shared static field, so later runs skip the
                            // login request and later pay screens send uid instead of the serial.
                            HttpConfig.Login.UID = object.getJSONObject("data").getString("uid");
                        }
                    }
                    Response response = HttpAgent.getOkHttpClient().newCall(new Request
                            .Builder().url(HttpConfig.Pay.PAY_MOVIE_STATUS(HttpConfig.Login.UID, mid)).build()).execute();
                    if (response != null) {
                        String json = response.body().string();
                        Log.e(TAG, "run: " + json);
                        JSONObject object = new JSONObject(json);
                        int code = object.getInt("code");
                        // On a paid status the task shows the success view and cancels itself; the
                        // Timer itself stays alive until onDestroy.
                        if (code == 10000) {
                            showSuccessView();
                            if (timerTask != null) {
                                timerTask.cancel();
                                timerTask = null;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 200, 200);
    }

    /**
     * Called from the timer thread, so the layout swap is posted to the UI thread; focus moves to
     * the play button, whose click closes the screen.
     */
    private void showSuccessView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.success_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.qr_layout).setVisibility(View.GONE);
                findViewById(R.id.go_play_btn).requestFocus();
                findViewById(R.id.go_play_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    public void finish() {
        // The success layout is visible only after a confirmed payment, so the caller gets
        // RESULT_OK exactly then and Android's default result otherwise.
        if (findViewById(R.id.success_layout).getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
}
