/*
 * Shows a feedback QR code image by chaining two HTTP requests. The first, asynchronous request
 * returns JSON whose address field becomes the city parameter of the feedback URL. The second
 * request runs on the first one's callback thread and returns a code plus an image URL in data.
 * The image is loaded into the view on the UI thread only when the code is 10000.
 */
package com.hg.video.activity.login;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hg.library.http.HttpAgent;
import com.hg.library.http.RequestHandle;
import com.hg.video.BaseActivity;
import com.hg.video.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈二维码显示页面
 */

public class FeedbackActivity extends BaseActivity {

    private static final String TAG = "FeedbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The callback runs off the main thread, so the nested request can use the blocking
        // execute.
        HttpAgent.getOkHttpClient().newCall(new Request.Builder()
                .url("http://ip.chinaz.com/getip.aspx").build()).enqueue(new RequestHandle() {
            @Override
            protected void onSuccess(final Call call, final Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject result = new JSONObject(json);
                    String address = result.getString("address");
                    Response QRResponse = HttpAgent.getOkHttpClient().newCall(new Request.Builder()
                            .url(getFeedbackUrl(address)).build()).execute();
                    json = QRResponse.body().string();
                    result = new JSONObject(json);
                    int code = result.getInt("code");
                    // This is read before the code check, so a reply without data throws
                    // JSONException and is only logged.
                    final String qr_url = result.getString("data");
                    if (code==10000)
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Memory and disk caching are both disabled, so each opening downloads
                            // the current image instead of a stored one.
                            Glide.with(FeedbackActivity.this).load(qr_url)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into((ImageView) findViewById(R.id.qr_code_icon));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onFailure(final String error, final Call call, final IOException e) {

            }
        });
    }

    private String getFeedbackUrl(String address) {
        // Builds the query from the phone's brand, a fixed version string and the address taken
        // from the first response.
        return "https://pay.video-service.example/app/getFeedbackCode.php?device="+ Build.BRAND+"&version=1.9.4&city="+address;
    }


}
