/*
 * Shows the logged-in user's nickname and avatar, or a login prompt, along with login/logout and
 * feedback buttons. On create it asks the server for login info. Code 10000 fills the shared
 * HttpConfig.Login.UID and shows the user. Any other code shows an empty user and polls the same
 * endpoint every 200 ms until a login is reported, so a login done on LoginQRActivity appears
 * here. Logout calls the logout endpoint and, on success, clears the UID and repeats the initial
 * check. onDestroy cancels and nulls the shared timer to stop polling.
 */
package com.hg.video.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hg.library.graph.ImageProcess;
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

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Created with the activity and discarded in onDestroy; a null timer means the screen is gone.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Constant compared against loginOutState, which starts at 0, holds this value while a logout
     * request is in flight and returns to 0 when it ends.
     */
    private int loginOuting = 1;
    private int loginOutState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initLoginState();
    }

    private void initLoginState() {
        // Callbacks run on an OkHttp background thread, which is why showUserView posts its work
        // to the UI thread.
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
                    // A missing or non-numeric code defaults to 10002, so such replies take the
                    // logged-out branch instead of throwing.
                    if (result.optInt("code", 10002) == 10000) {
                        HttpConfig.Login.UID = result.getJSONObject("data").getString("uid");
                        String userName = result.getJSONObject("data").getString("nickname");
                        String headimgurl = result.getJSONObject("data").getString("headimgurl");
                        showUserView(userName, headimgurl);
                    } else {
                        // An empty name with a null avatar URL is what showUserView treats as the
                        // logged-out state.
                        showUserView("", null);
                        pollingLoginInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage("Json 解析错误");
                }
            }
        });
    }

    private void pollingLoginInfo() {
        if (timer != null) {
            // The first run comes after 200 ms, then one every 200 ms, each blocking on its own
            // request on the timer thread. The task is kept in the field so a later run can cancel
            // it.
            timer.schedule(timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        Response response = HttpAgent.getOkHttpClient()
                                .newCall(new Request.Builder().url(HttpConfig.Pay.LOGIN_INFO).build()).execute();
                        String json = response.body().string();
                        JSONObject result = new JSONObject(json);
                        // Unlike the initial check, getInt throws when code is missing; the
                        // exception is only logged and the poll runs again.
                        if (result.getInt("code") == 10000) {
                            if (timerTask != null) {
                                // Cancelling the task stops further runs while the timer itself
                                // stays usable for a new poll after logout.
                                timerTask.cancel();
                                timerTask = null;
                            }
                            HttpConfig.Login.UID = result.getJSONObject("data").getString("uid");
                            String userName = result.getJSONObject("data").getString("nickname");
                            String headimgurl = result.getJSONObject("data").getString("headimgurl");
                            showUserView(userName, headimgurl);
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

    /**
     * headimgurl doubles as the login flag: null means logged out, and it selects the button text,
     * the avatar source and the click action. Listeners are set again on every call, replacing
     * earlier ones.
     */
    private void showUserView(final String userName, final String headimgurl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
                final ImageView headImg = (ImageView) findViewById(R.id.head_icon);
                Button loginOutBtn = (Button) findViewById(R.id.login_out_btn);
                Button feedbackBtn = (Button) findViewById(R.id.feedback_btn);
                TextView nicknameTxt = (TextView) findViewById(R.id.nickname_txt);
                nicknameTxt.setText(userName);
                if (headimgurl == null) {
                    loginOutBtn.setText("登陆");
                } else {
                    loginOutBtn.setText("退出登录");
                }

                findViewById(R.id.user_layout).setBackgroundResource(R.drawable.login_background_01);
                loginOutBtn.setBackgroundResource(R.drawable.login_background_02);
                feedbackBtn.setBackgroundResource(R.drawable.login_background_02);
                if (headimgurl == null) {
                    Glide.with(LoginActivity.this).load(R.drawable.head_default).into(headImg);
                } else {
                    Glide.with(LoginActivity.this).load(headimgurl).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The radius is half the width, so a square avatar becomes a circle;
                            // for example, a 120 px wide bitmap gets a 60 px corner radius.
                            Bitmap bitmap = ImageProcess.toRoundCorner(resource, resource.getWidth() / 2);
                            headImg.setImageBitmap(bitmap);
                        }
                    });
                }
                // Gives the login/logout button the initial focus.
                loginOutBtn.requestFocus();
                loginOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (headimgurl == null) {
                            startActivity(new Intent(LoginActivity.this, LoginQRActivity.class));
                        } else {
                            loginOut();
                        }
                    }
                });

                feedbackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(LoginActivity.this, FeedbackActivity.class));
                    }
                });

                View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Both listened views are Buttons, which extend TextView, so the cast
                        // holds; focused text uses the theme text color and unfocused text is
                        // white.
                        TextView textView = (TextView) v;
                        if (hasFocus) {
                            textView.setTextColor(getResources().getColor(R.color.text_color));
                        } else {
                            textView.setTextColor(Color.WHITE);
                        }
                    }
                };

                loginOutBtn.setOnFocusChangeListener(onFocusChangeListener);
                feedbackBtn.setOnFocusChangeListener(onFocusChangeListener);

            }
        });
    }

    private void loginOut() {
        // Drops repeated clicks while a logout request is still pending.
        if (loginOutState == loginOuting) {
            return;
        }
        loginOutState = loginOuting;
        HttpAgent.getOkHttpClient().newCall(new Request.Builder()
                .url(HttpConfig.Pay.LOGIN_OUT).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reset after a network failure so the user can try again.
                loginOutState = 0;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject result = new JSONObject(json);
                    if (result.getInt("code") == 10000) {
                        showMessage("退出成功");
                        // Repeats the login check, which reloads the view and may restart polling.
                        initLoginState();
                        HttpConfig.Login.UID = null;
                    } else {
                        showMessage("退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a success code, a failure code or a parse error, releasing the
                // guard for the next click.
                loginOutState = 0;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending poll. Nulling the timer makes pollingLoginInfo skip scheduling if a
        // late callback reaches it.
        timer.cancel();
        timer = null;
    }
}
