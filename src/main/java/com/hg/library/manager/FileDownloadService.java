/*
 * Relays download progress, install results and download commands between components through one
 * broadcast action that only permission holders can deliver to a registered instance. Each send
 * method packs an integer "state" code plus named extras into an Intent, and onReceive reads the
 * same keys back and dispatches them to whichever of the two listeners is set. Call attachService
 * before any events can arrive and detachService once afterwards. Saved status is read through a
 * content provider backed by a SQLite table, and install state is requested from a bound remote
 * service over a Messenger pair.
 */
package com.hg.library.manager;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.soldetro.download.FileDownloadModel;
import com.soldetro.download.FileDownloadSQLiteHelper;

public class FileDownloadService extends BroadcastReceiver {

    /**
     * Used as Message.what both for the outgoing status request and for the reply that the
     * connection's handler accepts.
     */
    public static final int BINDEL_MODEL_FLAG = 1;
    public static final int CHECKED_INSTALL_STATE = 1;
    /**
     * Content URI queried by getDownloadStatus. DownloadProvider ignores the URI it is given and
     * always reads the same table.
     */
    public static final String DOWNLOAD_URI = "content://com.hg.store.DOWNLOAD_INFO";
    /**
     * One action carries every progress, install and command broadcast, so a single receiver sees
     * all of them and tells them apart only by the "state" extra.
     */
    private static final String ACTION = "android.action.SoldeTro.DownloadService";
    /** Signature permission that a sender of the store's download broadcasts must hold. */
    public static final String PERMISSION = "com.hg.store.permission.DOWNLOAD";
    /**
     * Both listeners are read on every onReceive call, so they can be set or replaced at any time
     * after attachService.
     */
    private OnFileDownloadInfoListener infoListener;
    private OnFileDownloadCommandListener onFileDownloadCommandListener;

    /**
     * Used to register and unregister this receiver, to send broadcasts and to bind the remote
     * service.
     */
    private Context mContext;
    private static final String TAG = "FileDownloadService";

    public FileDownloadService(Context context) {
        mContext = context;
    }

    public void setOnFileDownloadInfoListener(OnFileDownloadInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnFileDownloadCommandListener(OnFileDownloadCommandListener listener) {
        this.onFileDownloadCommandListener = listener;
    }

    /**
     * Passing PERMISSION as the broadcast permission means a broadcast is delivered here only if
     * its sender holds that permission.
     */
    public void attachService() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        mContext.registerReceiver(this, intentFilter, PERMISSION, null);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so call
     * this once per successful attachService.
     */
    public void detachService() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (infoListener != null) {
            // An intent without a "state" extra reads as 0, which matches start and is dispatched
            // as onStart.
            int state = intent.getIntExtra("state", 0);
            String url = intent.getStringExtra("url");
            long soFar = 0;
            long total = 0;
            int percent = 0;
            String filePath = null;
            // Missing numeric error extras arrive as -1 rather than 0.
            int code = -1;
            int downloadError = -1;
            String errorMessage = null;
            String packageName = null;
            String intentUri = null;
            switch (state) {
                case start:
                    this.infoListener.onStart(url);
                    break;
                case wait:
                    // The wait, download and pause states carry the same three extras and differ
                    // only in the callback they reach.
                    total = intent.getLongExtra("total", 0);
                    soFar = intent.getLongExtra("soFar", 0);
                    percent = intent.getIntExtra("percent", 0);
                    this.infoListener.onWaiting(url, soFar, total, percent);
                    break;
                case download:
                    total = intent.getLongExtra("total", 0);
                    soFar = intent.getLongExtra("soFar", 0);
                    percent = intent.getIntExtra("percent", 0);
                    this.infoListener.onDownloading(url, soFar, total, percent);
                    break;
                case pause:
                    total = intent.getLongExtra("total", 0);
                    soFar = intent.getLongExtra("soFar", 0);
                    percent = intent.getIntExtra("percent", 0);
                    this.infoListener.onPause(url, soFar, total, percent);
                    break;
                case complete:
                    filePath = intent.getStringExtra("filePath");
                    this.infoListener.onComplete(url, filePath);
                    break;
                case error: {
                    code = intent.getIntExtra("code", -1);
                    downloadError = intent.getIntExtra("downloadError", -1);
                    errorMessage = intent.getStringExtra("errorMessage");
                    this.infoListener.onError(url, code, downloadError, errorMessage);
                    break;
                }
                // Install events carry a package name instead of a URL, so url stays null for
                // them.
                case installSuccess:
                    packageName = intent.getStringExtra("packageName");
                    intentUri = intent.getStringExtra("intentUri");
                    this.infoListener.onInstallSuccess(packageName, intentUri);
                    break;
                case installFailed:
                    packageName = intent.getStringExtra("packageName");
                    this.infoListener.onInstallFailed(packageName);
                    break;
            }
        }
        if (this.onFileDownloadCommandListener != null) {
            // Reads the same "state" key as the progress switch. Command senders put their action
            // code there.
            int action = intent.getIntExtra("state", 0);
            String downloadUrl ;
            String fileName;
            switch (action){
                case START_ACTION:
                    downloadUrl = intent.getStringExtra("downloadUrl");
                    fileName = intent.getStringExtra("fileName");
                    this.onFileDownloadCommandListener.start(downloadUrl,fileName);
                    break;
                case DELETE_ACTION:
                    downloadUrl = intent.getStringExtra("downloadUrl");
                    this.onFileDownloadCommandListener.delete(downloadUrl);
                    break;
                case PAUSE_ACTION:
                    downloadUrl = intent.getStringExtra("downloadUrl");
                    this.onFileDownloadCommandListener.pause(downloadUrl);
                    break;
            }
        }
    }

    /**
     * Static entry point for callers without an instance. Being static synchronized, it locks on
     * the class.
     */
    public static synchronized FileDownloadModel getDownloadStatus(Context context, String downloadUrl) {
        return FileDownloadService.getDownloadStatus(context, DOWNLOAD_URI, downloadUrl);
    }


    /**
     * Locks on this instance and then on the class through the static overload, which serialises
     * it with all other status queries.
     */
    public synchronized FileDownloadModel getDownloadStatus(String downloadUrl) {
        return FileDownloadService.getDownloadStatus(mContext, DOWNLOAD_URI, downloadUrl);
    }


    /**
     * Always returns a model with downloadUrl set. soFar, total, status and percent keep their
     * defaults when the resolver returns no cursor or no row matches.
     */
    private static synchronized FileDownloadModel getDownloadStatus(Context context,String uri, String downloadUrl) {
        ContentResolver contentResolver = context.getContentResolver();
        FileDownloadModel model = new FileDownloadModel();
        model.downloadUrl = downloadUrl;
        // LIKE matching means any '%' or '_' in downloadUrl acts as a wildcard rather than a
        // literal character.
        Cursor cursor = contentResolver.query(Uri.parse(uri), null, "downloadUrl like ?", new String[]{downloadUrl}, null);
        if (cursor == null) {
            return model;
        }
        // Only the first matching row is read. The "startPoint" column supplies the bytes
        // downloaded so far.
        if (!cursor.isClosed() && cursor.moveToFirst()) {
            model.soFar = cursor.getLong(cursor.getColumnIndex("startPoint"));
            model.total = cursor.getLong(cursor.getColumnIndex("total"));
            model.status = cursor.getInt(cursor.getColumnIndex("downloadStatus"));
            // For example, soFar 512 and total 2048 give 512.0 / 2048.0 * 100 = 25.0, which
            // truncates to 25.
            model.percent = (int) ((double) model.soFar / (double) model.total * 100);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return model;
    }

    /**
     * Binds an explicitly named component in another package. Success is reported later through
     * conn's onServiceConnected, not by this method.
     */
    public void binderDownloadService(DownloadServiceConnection conn) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.hg.store", "com.hg.store.service.DownloadExportedService"));
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clearing the listener first means replies that arrive after unbinding reach no callback.
     * unbindService does not invoke onServiceDisconnected, so mes is left set.
     */
    public void unbinderDownloadService(DownloadServiceConnection conn) {
        conn.listener = null;
        mContext.unbindService(conn);
    }

    /**
     * Holds two Messengers. mes sends requests to the remote service, and messenger receives its
     * replies on the thread that created this object.
     */
    public static class DownloadServiceConnection implements ServiceConnection {

        /**
         * Null until onServiceConnected runs and again after onServiceDisconnected. sendMessage
         * checks it.
         */
        private Messenger mes;

        /**
         * Package-private so that unbinderDownloadService can clear it.
         */
        OnDownloadServiceInfoListener listener;

        public DownloadServiceConnection(OnDownloadServiceInfoListener listener) {
            this.listener = listener;
        }


        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            this.mes = new Messenger(iBinder);
            if (listener != null) {
                listener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            this.mes = null;
        }

        /**
         * Handler() with no Looper argument binds to the constructing thread's Looper and throws
         * if that thread has none, so construct this connection on a thread with a Looper, such as
         * the main thread.
         */
        private Messenger messenger = new Messenger(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FileDownloadService.BINDEL_MODEL_FLAG: {
                        FileDownloadModel model = new FileDownloadModel();
                        Bundle bundle = msg.getData();
                        // A reply without "install_state" yields status -1. Only status and
                        // packageName are filled in.
                        int install_state = bundle.getInt("install_state", -1);
                        model.status = install_state;
                        model.packageName = bundle.getString("packageName");
                        if (listener != null) {
                            listener.onResult(model);
                        }
                        break;
                    }
                }
            }
        });

        /**
         * Returns false when the service is not connected or the send fails. The answer arrives
         * asynchronously through listener.onResult.
         */
        public boolean requestDownloadStatus(String packageName) {
            Message message = new Message();
            message.what = FileDownloadService.BINDEL_MODEL_FLAG;
            Bundle bundle = new Bundle();
            bundle.putString("packageName", packageName);
            message.setData(bundle);
            // Tells the remote service where to send its BINDEL_MODEL_FLAG reply.
            message.replyTo = this.messenger;
            return sendMessage(message);
        }

        /**
         * RemoteException is swallowed and reported only as a false return.
         */
        public boolean sendMessage(Message message) {
            if (this.mes != null) {
                try {
                    this.mes.send(message);
                    return true;
                } catch (RemoteException e) {
                }
            }
            return false;
        }
    }

    /**
     * Each send method below writes exactly the extra keys that the matching onReceive case reads.
     * Renaming a key on one side breaks delivery of that field.
     */
    public void sendStartData(String url) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", start);
        intent.putExtra("url", url);
        mContext.sendBroadcast(intent);
    }

    public void sendWaitingData(String url, long soFar, long total, int percent) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", wait);
        intent.putExtra("url", url);
        intent.putExtra("soFar", soFar);
        intent.putExtra("total", total);
        intent.putExtra("percent", percent);
        mContext.sendBroadcast(intent);
    }

    public void sendPauseData(String url, long soFar, long total, int percent) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", pause);
        intent.putExtra("url", url);
        intent.putExtra("soFar", soFar);
        intent.putExtra("total", total);
        intent.putExtra("percent", percent);
        mContext.sendBroadcast(intent);
    }

    public void sendDownloadingData(String url, long soFar, long total, int percent) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", download);
        intent.putExtra("url", url);
        intent.putExtra("soFar", soFar);
        intent.putExtra("total", total);
        intent.putExtra("percent", percent);
        mContext.sendBroadcast(intent);
    }

    public void sendCompleteData(String url, String filePath) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", complete);
        intent.putExtra("url", url);
        intent.putExtra("filePath", filePath);
        mContext.sendBroadcast(intent);
    }

    /**
     * onReceive hands "code" to onError as httpCode and "downloadError" as errorCode.
     */
    public void sendErrorData(String url, int code, int downloadError, String errorMessage) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", error);
        intent.putExtra("url", url);
        intent.putExtra("code", code);
        intent.putExtra("downloadError", downloadError);
        intent.putExtra("errorMessage", errorMessage);
        mContext.sendBroadcast(intent);
    }

    /**
     * Reaches onInstallSuccess, which passes intentUri through as its uri argument.
     */
    public void sendInstallSuccess(String packageName, String intentUri) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", installSuccess);
        intent.putExtra("packageName", packageName);
        intent.putExtra("intentUri", intentUri);
        mContext.sendBroadcast(intent);
    }

    public void sendInstallFailed(String packageName) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", installFailed);
        intent.putExtra("packageName", packageName);
        mContext.sendBroadcast(intent);
    }

    /**
     * Callbacks run on the thread that handles the receiver's broadcasts, which is the main thread
     * for this registerReceiver overload.
     */
    public interface OnFileDownloadInfoListener {
        void onStart(String url);

        void onWaiting(String url, long soFar, long total, int percent);

        void onDownloading(String url, long soFar, long total, int percent);

        void onPause(String url, long soFar, long total, int percent);

        void onComplete(String url, String filePath);

        void onError(String url, int httpCode, int errorCode, String errorMessage);

        void onInstallSuccess(String packageName, String uri);

        void onInstallFailed(String packageName);
    }

    /**
     * onConnected fires once per service connection. onResult fires for each BINDEL_MODEL_FLAG
     * reply while the listener is set.
     */
    public interface OnDownloadServiceInfoListener {

        void onConnected();

        void onResult(FileDownloadModel model);
    }

    /**
     * These finals have constant initializers, so they are constant variables and can serve as
     * case labels in onReceive even though they are instance fields.
     */
    private final int start = 0;
    private final int wait = 1;
    private final int pause = 2;
    private final int download = 3;
    private final int complete = 4;
    private final int error = 5;
    private final int installSuccess = 6;
    private final int installFailed = 7;

    /**
     * Command codes are kept outside 0–7 so that a command broadcast never triggers a progress
     * callback.
     */
    private final int START_ACTION = 12;
    private final int DELETE_ACTION = 10;
    private final int PAUSE_ACTION = 11;


    /**
     * Sends a command rather than performing it. Any registered instance with a command listener
     * receives it and calls its start method.
     */
    public void start(String downloadUrl,String fileName){
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", START_ACTION);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("fileName",fileName);
        mContext.sendBroadcast(intent);
    }

    public void delete(String downloadUrl){
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", DELETE_ACTION);
        intent.putExtra("downloadUrl", downloadUrl);
        mContext.sendBroadcast(intent);
    }

    public void pause(String downloadUrl){
        Intent intent = new Intent(ACTION);
        intent.putExtra("state", PAUSE_ACTION);
        intent.putExtra("downloadUrl", downloadUrl);
        mContext.sendBroadcast(intent);
    }


    public interface OnFileDownloadCommandListener{
        void start(String downloadUrl,String fileName);

        void delete(String downloadUrl);

        void pause(String downloadUrl);
    }

    /**
     * Read-only provider over the download_tb table. insert, update and delete do nothing and
     * report no change.
     */
    public static class DownloadProvider extends ContentProvider {

        FileDownloadSQLiteHelper sqLiteHelper;

        @Override
        public boolean onCreate() {
            // Only creates the helper. The database is opened lazily on the first query.
            sqLiteHelper = new FileDownloadSQLiteHelper(getContext());
            return true;
        }

        @Nullable
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            SQLiteDatabase sqLiteDatabase = sqLiteHelper.getReadableDatabase();
            // The URI is ignored. Projection, selection, arguments and order go straight to
            // download_tb, so column names in callers must match that table.
            return sqLiteDatabase.query("download_tb", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Nullable
        @Override
        public String getType(Uri uri) {
            // Returning null means no MIME type is reported for any URI.
            return null;
        }

        @Nullable
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored, and null tells the caller no row was inserted.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Always reports zero rows deleted.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Always reports zero rows updated.
            return 0;
        }
    }
}
