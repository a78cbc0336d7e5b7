package com.belsalio.sdk.core.view.v30;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.mirono.android.client.UpAndAu.downloader.ApkDownloader;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;

import cn.sellario.hotcastsdk.network.Md5Hasher;

/** Downloads an ad's APK with a progress dialog, then installs it. */
public class DownloadForTVD {

    private final Activity mActivity;
    private ProgressDialog mDialog;
    private ApkDownloader mLoader;
    private int mFileSize;

    public DownloadForTVD(Activity activity) {
        mActivity = activity;
    }

    public void startToDownload(String url, final String dir, final String appName) {
        final String fileName = Md5Hasher.md5Hex(url).substring(8, 24) + ".apk";
        mDialog = new ProgressDialog(mActivity);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setTitle(appName);
        mDialog.setMax(100);
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mLoader.stopFileDownLoader();
            }
        });
        mDialog.show();
        mLoader = new ApkDownloader(url, dir, fileName, new FileDownLoaderListener() {
            @Override
            public void onFileDownLoadBegin(int fileSize) {
                mFileSize = fileSize;
            }

            @Override
            public void onFileDownLoadProgress(final int downloadSize) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFileSize > 0) {
                            mDialog.setProgress((int) (downloadSize * 100L / mFileSize));
                        }
                    }
                });
            }

            @Override
            public void onFileDownLoadEnd() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        UpgradeManager.GetInstance().install(mActivity, new File(dir, fileName));
                    }
                });
            }

            @Override
            public void onFileDownLoadError(String error) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        Toast.makeText(mActivity, appName + " 下载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        mLoader.download();
    }
}
