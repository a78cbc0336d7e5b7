/*
 * Runs one HTTP download for a URL on a worker thread, resuming from the byte offset saved in the
 * SQLite table, and reports progress to a FileDownloadListener through a Handler, so callbacks run
 * on the looper of the thread that built this object. The constructor reads the saved row, calls
 * onWaiting and marks the row Waiting. run() then sends Start, requests the remaining range and
 * writes chunks into the file. It records Complete or Pause in the database. pause() clears the
 * isDownloading flag that the read loop checks between chunks, and every failure is turned into a
 * FileDownloadError code that the handler stores before calling onError.
 */
package com.soldetro.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 具体的 下载 事物处理
 * Runnable 方法 会自动的执行其下面的 run 方法
 *
 */

class FileDownloadImp implements Runnable {

    private FileDownloadListener downloadListener;//下载的监听方法
    private FileDownloadSQLiteHelper sqLiteHelper; //下载任务的 数据库表
    private String url; //地址
    private String fileName;
    private FileDownloadManager downloadManager;
    private boolean isDownloading; //是否正在下载
    private static final String TAG = "FileDownloadImp";
    private int mPercent; //记录 进度百分比

    //定义Handler对象
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (downloadListener != null) {
                long soFar = msg.getData().getLong("soFar");
                long total = msg.getData().getLong("total");
                // Worked for every message, even Start and errors whose bundle has no soFar or
                // total; getLong then returns 0, 0.0/0.0 is NaN and the int cast gives 0. Example:
                // soFar 512000, total 1024000 gives 50.
                int percent = (int) (((double) soFar / (double) total) * 100); //计算进度百分比
                switch (msg.what) {
                    case FileDownloadStatus.Start:
                        downloadListener.onStart(url);
                        break;
                    case FileDownloadStatus.Pause:
                        downloadListener.onPause(url, soFar, total, percent);
                        break;
                    case FileDownloadStatus.Downloading:
                        downloadListener.onDownloading(url, soFar, total, percent);
                        // Only Downloading messages update mPercent, so getPercent reports the
                        // last progress value sent, not the Pause or Complete value.
                        mPercent = percent;
                        break;
                    case FileDownloadStatus.Complete://下载完成
                        downloadListener.onComplete(url, FileDownloadManager.DOWNLOAD_DIR + fileName);
                        break;
                    case FileDownloadError.UN_KNOW:
                    case FileDownloadError.TIME_OUT:
                    case FileDownloadError.FILE_NOT_FOUND:
                    case FileDownloadError.UN_KNOW_HOST:
                        // An error row is stored with soFar 0, total 1 and the error code (20 to
                        // 23) as its status, so a later status read gives percent 0 and the resume
                        // point restarts at 0.
                        FileDownloadUtils.upDateDatabase(sqLiteHelper, url, 0, 1, msg.what);
                        Log.e(TAG, "handleMessage: error=" + msg.what);
                        // For a bad HTTP status the bundle holds only the code, so the message
                        // argument is null; for an IOException the code is 0 unless a response had
                        // already arrived.
                        downloadListener.onError(url, msg.getData().getInt("code"), msg.what,
                                msg.getData().getString("error"));
                        break;
                }
            }
        }
    };

    /**
     * 构造函数初始化 一些变量  onWaiting()
     * */

    public FileDownloadImp(FileDownloadSQLiteHelper sqLiteHelper, String url, String fileName,
            FileDownloadListener downloadListener, FileDownloadManager downloadManager) {
        this.sqLiteHelper = sqLiteHelper;
        this.url = url;
        this.fileName = fileName;
        this.downloadListener = downloadListener;
        this.downloadManager = downloadManager;
        // Runs synchronously on the constructing thread, before run() is ever scheduled.
        onWaiting();
    }
    /**
     * 执行下载，通过 handler 发送消息，在主界面获取消息
     * */
    @Override
    public void run() {
        String filePath = FileDownloadManager.DOWNLOAD_DIR + fileName;
        // Set before the request so that a pause() during the connect still stops the read loop at
        // its first check.
        isDownloading = true;
        Message message = handler.obtainMessage(); //获取 handler 对象
        message.what = FileDownloadStatus.Start;
        handler.sendMessage(message); //发送消息，在主界面 获取
        long startPoint = FileDownloadUtils.getStartPoint(sqLiteHelper, url);
        // The stored offset survives only if it equals the file's current length; otherwise the
        // file is deleted and the download restarts at 0.
        startPoint = FileDownloadUtils.checkPoint(startPoint, filePath);
        // An open-ended range, e.g. offset 4096 sends "bytes=4096-".
        Request request = new Request.Builder().url(url).header("Range", "bytes=" + startPoint + "-").build();

        InputStream inputStream = null;
        RandomAccessFile accessFile = null;
        int code = 0;
        try {
            try {
                Response response = FileDownloadManager.getHttpClient().newCall(request).execute();
                code = response.code();
                // 200 means the server sent the whole body instead of the range, so writing must
                // start at byte 0.
                if (code == 200) {
                    startPoint = 0;
                }
                // Any status other than 200 or 206 is reported as UN_KNOW with that HTTP code; the
                // return still runs the finally block.
                if (code != 206 && code != 200) {
                    Message errorMsg = handler.obtainMessage();
                    errorMsg.what = FileDownloadError.UN_KNOW;
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", code);
                    errorMsg.setData(bundle);
                    handler.sendMessage(errorMsg);
                    return;
                }
                inputStream = response.body().byteStream();
                byte[] buff = new byte[1024 * 10];
                int len;
                long total = 0;
                int status;
                FileDownloadUtils.checkDirExistsAndCreate(FileDownloadManager.DOWNLOAD_DIR);
                // For a 206 this is the remaining length, so the reported total is offset plus
                // length: resuming at 4096 with 6000 bytes left gives 10096.
                long filelength = response.body().contentLength();
                accessFile = new RandomAccessFile(filePath, "rw");
                accessFile.seek(startPoint);
                // total keeps the starting offset for the whole loop; startPoint is the running
                // write position.
                total = startPoint;
                // The read runs before the flag check, so the chunk read on the pass that sees the
                // flag false is not written and startPoint still equals the bytes on disk.
                while ((len = inputStream.read(buff)) != -1 && isDownloading) {
                    accessFile.write(buff, 0, len);
                    startPoint += len;
                    sendInfoMessage(FileDownloadStatus.Downloading, startPoint, total + filelength);
                }
                // len is -1 only when the stream ended; any other exit came from pause().
                status = len == -1 ? FileDownloadStatus.Complete : FileDownloadStatus.Pause;
                // Saving startPoint as soFar lets the next run resume exactly after the last
                // written byte.
                FileDownloadUtils.upDateDatabase(sqLiteHelper, url, startPoint, total + filelength, status);
                sendInfoMessage(status, startPoint, total + filelength);
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (accessFile != null) {
                    accessFile.close();
                }
                if (downloadManager != null) {
                    // Removes this task from the manager's map on every exit, including the HTTP
                    // error return and exceptions.
                    downloadManager.getFileDownloadImpMap().remove(url);
                }
            }
        } catch (IOException e) {
            // Also catches IOExceptions thrown while closing streams in the finally block.
            Log.e(TAG, "run: " + e.fillInStackTrace());
            e.printStackTrace();
            isDownloading = false;
            Message message1 = handler.obtainMessage();
            Bundle bundle = new Bundle();
            // FileNotFoundException can come from opening the RandomAccessFile;
            // SocketTimeoutException is not a SocketException, so it falls through to UN_KNOW.
            if (e instanceof FileNotFoundException) {
                message1.what = FileDownloadError.FILE_NOT_FOUND;
            } else if (e instanceof SocketException) {
                message1.what = FileDownloadError.TIME_OUT;
            } else if (e instanceof UnknownHostException) {
                message1.what = FileDownloadError.UN_KNOW_HOST;
            } else {
                message1.what = FileDownloadError.UN_KNOW;
            }
            bundle.putInt("code", code);
            bundle.putString("error", e.fillInStackTrace().toString());
            message1.setData(bundle);
            handler.sendMessage(message1);
        }
    }

    /**
     * 从数据库 获取下载进度，通知等待并把状态置为等待
     * */

    private void onWaiting() {
        // For a URL without a row the model keeps soFar 0, total 0, percent 0, and the update
        // below inserts a new Waiting row.
        FileDownloadModel fileDownloadModel = FileDownloadUtils
                .getFileDownloadStatus(sqLiteHelper, url);
        if (downloadListener != null) {
            downloadListener.onWaiting(url, fileDownloadModel.soFar, fileDownloadModel.total,
                    fileDownloadModel.percent);
        }
        FileDownloadUtils.upDateDatabase(sqLiteHelper, url, fileDownloadModel.soFar,
                fileDownloadModel.total, FileDownloadStatus.Waiting);
    }

    /**
     *
     * 用来发送 下载的进度
     */

    private void sendInfoMessage(int what, long downloadSize, long total) {
        // Packs the byte counts into the bundle keys the handler reads back as soFar and total.
        Message message = handler.obtainMessage();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putLong("soFar", downloadSize);
        bundle.putLong("total", total);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // A task that has not started still shows false here; if its row is Waiting, the row
        // becomes Pause with soFar 0 and total 1.
        if(!isDownloading){
            FileDownloadModel fileDownloadModel = downloadManager.getFileDownloadStatus(url);
            if(fileDownloadModel.status == FileDownloadStatus.Waiting){
                FileDownloadUtils.upDateDatabase(sqLiteHelper, url, 0, 1, FileDownloadStatus.Pause);
            }
        }
        // A running loop notices this before writing its next chunk and then saves Pause.
        isDownloading = false;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public int getPercent() {
        return mPercent;
    }


}
