/*
 * Passes download start and pause events between app components as broadcasts with the
 * START_DOWNLOAD_ACTION action. sendOnBeginningDownloadInfo packs a state code and four strings
 * into an intent as extras. onReceive reads the same keys back and, if a listener is set, sends
 * state 5 to onBeginning and state 3 to onPause. Call registerReceiver before events can arrive,
 * and call detachReceiver only after it, because unregistering a receiver that is not registered
 * throws.
 */
package com.hg.library.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 功能描述 : 应用商店和本地应用交互, 广播的方式传递数据交互
 */
public class AppStoreInteraction extends BroadcastReceiver {
    private Context mContext;

    public static final String START_DOWNLOAD_ACTION = "android.intent.START_DOWNLOAD_ACTION";
    /**
     * While this is null, received broadcasts are dropped.
     */
    private OnFileDownloadBegin onFileDownloadBegin;
    public AppStoreInteraction(Context context) {
        mContext = context;
    }

    public void setOnFileDownloadBegine(OnFileDownloadBegin onFileDownloadBegin) {
        this.onFileDownloadBegin = onFileDownloadBegin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which matches neither branch, so the event is ignored.
        int state = intent.getIntExtra("state", -1);
        String iconUrl = intent.getStringExtra("iconUrl");                  //图标资源
        String packageName = intent.getStringExtra("packageName");          //包名
        String title = intent.getStringExtra("title");                      //标题
        String downloadUrl = intent.getStringExtra("downloadUrl");          //远程下载地址

        if (onFileDownloadBegin != null) {
            // Any other state, for example 4, is ignored.
            if (state == 5) {
                onFileDownloadBegin.onBeginning(iconUrl, downloadUrl, packageName, title);
            } else if (state == 3) {
                onFileDownloadBegin.onPause(iconUrl, downloadUrl, packageName, title);
            }
        }
    }

    /**
     * 注册当前广播
     */
    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(START_DOWNLOAD_ACTION);
        // Only broadcasts from senders holding this permission are delivered, and the null handler
        // makes onReceive run on the main thread.
        mContext.registerReceiver(this, intentFilter, FileDownloadService.PERMISSION, null);
    }

    /**
     * 注销当前广播
     */
    public void detachReceiver() {
        mContext.unregisterReceiver(this);
    }

    /**
     * 发送下载信息的广播
     * @param state 开始下载 5  暂停 3
     * @param iconUrl
     * @param packageName
     * @param title
     */
    public void sendOnBeginningDownloadInfo(int state, String iconUrl, String downloadUrl, String packageName, String title) {
        Intent intent = new Intent();
        intent.setAction(START_DOWNLOAD_ACTION);
        // These extra keys must match the ones read in onReceive.
        intent.putExtra("state", state);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("packageName", packageName);
        intent.putExtra("title", title);
        mContext.sendBroadcast(intent);
    }

    /**
     * The callbacks get the four strings exactly as sent, and any of them may be null.
     */
    public interface OnFileDownloadBegin {
        void onBeginning(String iconUrl, String downloadUrl, String packageName, String title);

        void onPause(String iconUrl, String downloadUrl, String packageName, String title);
    }
}
