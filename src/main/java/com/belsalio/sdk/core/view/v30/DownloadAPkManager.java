package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.mirono.android.client.UpAndAu.downloader.ApkDownloader;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;

/** Downloads an ad's APK into the files dir without a dialog, then installs it. */
public class DownloadAPkManager {

    private final Context mContext;
    private final String mFileName;
    private final String mAppName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadAPkManager(Context context, String fileName, String appName) {
        mContext = context;
        mFileName = fileName;
        mAppName = appName;
    }

    public void startDownload(String url) {
        final String dir = mContext.getFilesDir().getAbsolutePath();
        new ApkDownloader(url, dir, mFileName, new FileDownLoaderListener() {
            @Override
            public void onFileDownLoadBegin(int fileSize) {
            }

            @Override
            public void onFileDownLoadProgress(int dowloadSize) {
            }

            @Override
            public void onFileDownLoadEnd() {
                UpgradeManager.GetInstance().install(mContext, new File(dir, mFileName));
            }

            @Override
            public void onFileDownLoadError(String error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, mAppName + " 下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).download();
    }
}
