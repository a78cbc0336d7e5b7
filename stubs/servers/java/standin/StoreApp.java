/*
 * Stand-in for the store app com.hg.store (outside program) that FileDownloadService talks to, run inside the
 * Robolectric application: the store's download provider (content://com.hg.store.DOWNLOAD_INFO), its bound
 * DownloadExportedService (Messenger: answers install-state requests; the install is done at once, so no
 * install_state is ever "installing"), and its download service, built from the library's store side: a
 * FileDownloadService whose commands drive the com.soldetro.download engine and whose progress goes back as broadcasts.
 * A downloaded APK is installed into the package manager (its package read from the APK, as an installer does) and
 * the install result goes back as the store's broadcast.
 */
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.hg.library.manager.FileDownloadService;
import com.soldetro.download.FileDownloadListener;
import com.soldetro.download.FileDownloader;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public final class StoreApp {

    private StoreApp() {
    }

    /** Installs the store into this application; downloads go to downloadDir (ending in "/"). */
    public static FileDownloadService install(final Application app, String downloadDir) {
        Robolectric.buildContentProvider(FileDownloadService.DownloadProvider.class).create("com.hg.store.DOWNLOAD_INFO");
        FileDownloader.init(app, new FileDownloader.Builder().setDownloadDir(downloadDir)
                .setOkHttpClient(new OkHttpClient()).setThreadCount(1));
        final FileDownloadService store = new FileDownloadService(app);
        store.setOnFileDownloadCommandListener(new FileDownloadService.OnFileDownloadCommandListener() {
            @Override
            public void start(String downloadUrl, String fileName) {
                FileDownloader.start(downloadUrl, fileName);
            }

            @Override
            public void delete(String downloadUrl) {
                FileDownloader.delete(downloadUrl);
            }

            @Override
            public void pause(String downloadUrl) {
                FileDownloader.pause(downloadUrl);
            }
        });
        FileDownloader.setDownloadListener(new FileDownloadListener() {
            @Override
            public void onWaiting(String url, long soFar, long total, int percent) {
                store.sendWaitingData(url, soFar, total, percent);
            }

            @Override
            public void onStart(String url) {
                store.sendStartData(url);
            }

            @Override
            public void onDownloading(String url, long soFar, long total, int percent) {
                store.sendDownloadingData(url, soFar, total, percent);
            }

            @Override
            public void onComplete(String url, String path) {
                store.sendCompleteData(url, path);
                PackageInfo apk = app.getPackageManager().getPackageArchiveInfo(path, 0);
                if (apk != null) {
                    Shadows.shadowOf(app.getPackageManager()).installPackage(apk);
                    Intent launch = app.getPackageManager().getLaunchIntentForPackage(apk.packageName);
                    store.sendInstallSuccess(apk.packageName, launch == null ? null : launch.toUri(0));
                }
            }

            @Override
            public void onPause(String url, long soFar, long total, int percent) {
                store.sendPauseData(url, soFar, total, percent);
            }

            @Override
            public void onError(String url, int code, int errorType, String msg) {
                store.sendErrorData(url, code, errorType, msg);
            }
        });
        store.attachService();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != FileDownloadService.BINDEL_MODEL_FLAG || msg.replyTo == null) return;
                Message reply = Message.obtain(null, FileDownloadService.BINDEL_MODEL_FLAG);
                Bundle data = new Bundle();
                data.putString("packageName", msg.getData().getString("packageName"));
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    // the app went away
                }
            }
        });
        ComponentName exported = new ComponentName("com.hg.store", "com.hg.store.service.DownloadExportedService");
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(exported),
                exported, service.getBinder());
        return store;
    }
}
