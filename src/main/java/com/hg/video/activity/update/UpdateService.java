package com.hg.video.activity.update;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.hg.library.http.HttpAgent;
import com.hg.video.config.HttpConfig;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 检查升级: 服务器有更高版本时下载新的安装包并交给系统安装
 */
public class UpdateService extends IntentService {

    private static final String TAG = "UpdateService";

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * Runs on the IntentService worker thread, so the blocking network calls here stay off the
     * main thread.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Response response = HttpAgent.getOkHttpClient()
                    .newCall(new Request.Builder().get().url(HttpConfig.Pay.APP_UPDATE(versionCode)).build())
                    .execute();
            JSONObject result = new JSONObject(response.body().string());
            // Any answer other than the success code ends the check quietly.
            if (result.optInt("code") != HttpConfig.Pay.REQUEST_OK) {
                return;
            }
            JSONObject data = result.getJSONObject("data");
            // Only a strictly higher version code is downloaded. An equal one counts as up to
            // date.
            if (data.getInt("versionCode") <= versionCode) {
                return;
            }
            // Falls back to the internal cache when external storage is not available.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            // Every update writes to the same file name and overwrites the previous package.
            File apk = new File(dir, "update.apk");
            Response download = HttpAgent.getOkHttpClient()
                    .newCall(new Request.Builder().get().url(data.getString("url")).build())
                    .execute();
            if (!download.isSuccessful()) {
                download.close();
                return;
            }
            InputStream in = download.body().byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                int read;
                while ((read = in.read(buf)) != -1) {
                    out.write(buf, 0, read);
                }
            } finally {
                // Both streams are closed even if the copy fails part way.
                out.close();
                in.close();
            }
            UpgradeManager.GetInstance().install(this, apk);
        } catch (Exception e) {
            // Every failure, network or parse, is only logged and the service ends.
            Log.e(TAG, "update check failed", e);
        }
    }
}
