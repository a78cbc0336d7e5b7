package com.belsalio.sdk.core.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownDialog;
import com.belsalio.sdk.core.view.v30.DownloadAPkManager;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import cn.sellario.hotcastsdk.network.Md5Hasher;

/** Opens an ad's target: skiptype 1 an image, 2 a web page, 3 an app (installed, else its APK is downloaded). */
public class MediaHandler {

    /**
     * Same as the five-argument form with askBeforeDownload false, so for a missing app the APK is
     * downloaded without a prompt.
     */
    public void handlerMediaInfoSkip(String tag, Context context, MediaInfo info, String skipType) {
        handlerMediaInfoSkip(tag, context, info, skipType, false);
    }

    /**
     * skipType is compared as text; null or any value other than "1", "2" or "3" does nothing. For
     * those three, info must not be null.
     */
    public void handlerMediaInfoSkip(String tag, Context context, MediaInfo info, String skipType,
            boolean askBeforeDownload) {
        Lg.d(tag + " , handlerMediaInfoSkip() , skipType = " + skipType);
        if ("1".equals(skipType)) {
            showImage(context, info.getUrl());
        } else if ("2".equals(skipType)) {
            showWeb(context, info.getUrl());
        } else if ("3".equals(skipType)) {
            openApp(context, info, askBeforeDownload);
        }
    }

    private void showImage(Context context, final String url) {
        // The window is sized only after show(), because AlertDialog sets up its window layout
        // during show().
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        DisplayManagers.getInstance().init(context);
        // This gives a square dialog 30% of the screen width. For example, a width of 1920 px
        // gives 576 x 576 px.
        int width = (int) (0.3 * DisplayManagers.getInstance().getScreenWidth());
        dialog.getWindow().setLayout(width, width);
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(imageView);
        // The download runs on a worker thread, and the view may only be touched from the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setReadTimeout(10 * 1000);
                    // Any status other than 200 leaves the dialog open with no image, and nothing
                    // is logged.
                    if (conn.getResponseCode() != 200) {
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    // The whole body is read into memory in 1 KB chunks, with no size limit.
                    while ((n = in.read(buf)) != -1) {
                        bos.write(buf, 0, n);
                    }
                    in.close();
                    final byte[] bytes = bos.toByteArray();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the bytes do not decode to an image, decodeByteArray returns null
                            // and the view stays blank.
                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            imageView.setImageBitmap(bmp);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including a malformed url, is only logged, and the dialog stays
                    // open and empty.
                    Lg.e("MediaHandler , showImage() , " + e.getMessage());
                }
            }
        }).start();
    }

    private void showWeb(Context context, String url) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AdWebView webView = new AdWebView(context, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Page script can close the dialog through the exit callback.
        webView.setJsExitListener(new JavaScriptInterface.ExitListener() {
            @Override
            public void onExit() {
                dialog.cancel();
            }
        });
        dialog.setContentView(webView);
        if (url != null && !url.contains("://")) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }

    /**
     * An installed package is launched. Otherwise info's url is downloaded as an APK.
     */
    private void openApp(Context context, MediaInfo info, boolean askBeforeDownload) {
        String pkg = info.getPkgname();
        if (DeviceUtil.checkPackageExist(context, pkg)) {
            Intent intent;
            // A non-empty action wins over the launch intent. That intent names no package, so any
            // app handling the action may receive it.
            if (!TextUtils.isEmpty(info.getAction())) {
                intent = new Intent(info.getAction());
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            }
            // The launch intent is null when the package has no launchable activity, and then
            // nothing happens.
            if (intent == null) {
                return;
            }
            // apkinfo is a JSON object, and each key becomes a string extra. A value of exactly
            // "?" is replaced by the mid, so {"id":"?","s":"tv"} gives id=<mid> and s=tv. On a
            // parse error, extras added before the error are kept.
            if (!TextUtils.isEmpty(info.getApkinfo())) {
                try {
                    JSONObject json = new JSONObject(info.getApkinfo());
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = json.getString(key);
                        intent.putExtra(key, "?".equals(value) ? info.getMid() : value);
                    }
                } catch (Exception e) {
                    Lg.e("MediaHandler , openApp() , apkinfo " + e.getMessage());
                }
            }
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Lg.e("MediaHandler , openApp() , " + e.getMessage());
            }
            // An installed app never reaches the download path.
            return;
        }
        String url = info.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The name is 16 characters (index 8 to 23) of the url's hash, so the same url always maps
        // to the same file.
        String fileName = Md5Hasher.md5Hex(url).substring(8, 24) + ".apk";
        // A prompt needs an Activity to host it; without one the download starts directly.
        if (askBeforeDownload && context instanceof Activity) {
            new DownDialog(context, url, fileName, info.getName()).start();
        } else {
            new DownloadAPkManager(context, fileName, info.getName()).startDownload(url);
        }
    }
}
