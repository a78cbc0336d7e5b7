/*
 * Coordinates downloads keyed by URL. start builds a FileDownloadImp task, records it in a map and
 * runs it on a fixed-size thread pool, while pause and status queries look the task up by URL.
 * Status comes from the live task while it reports downloading, and otherwise from the SQLite
 * record through FileDownloadUtils. The download directory and HTTP client are static, so
 * constructing another manager replaces them for every instance. The listener must be set before
 * start, because each task takes the listener current at its creation.
 */
package com.soldetro.download;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

class FileDownloadManager {

    public static String DOWNLOAD_DIR = FileDownloadConstant.DEFAULT_DOWNLOAD_DIR;
    private FileDownloadSQLiteHelper sqLiteHelper = new FileDownloadSQLiteHelper();  //下载记录数据库
    private Executor executor;
    private FileDownloadListener downloadListener;
    private static OkHttpClient httpClient;
    private Map<String, FileDownloadImp> fileDownloadImpMap = new HashMap<>();

    private static final String TAG = "FileDownloadManager";

    public FileDownloadManager(OkHttpClient okHttpClient, String
            downloadDir, int threadCount) {
        DOWNLOAD_DIR = downloadDir;
        httpClient = okHttpClient;
        //这里可以很方便的制定线程池的数目，进行同时多个文件的下载
        executor = Executors.newFixedThreadPool(threadCount);
    }

    public synchronized void start(String downloadUrl, String fileName) {
        // This class never removes map entries, so a later start for the same URL is skipped for
        // as long as its task stays in the map.
        if (fileDownloadImpMap.get(downloadUrl) == null) {//说明没有在执行
            FileDownloadImp fileDownloadImp = new FileDownloadImp(sqLiteHelper, downloadUrl,
                    fileName, downloadListener,FileDownloadManager.this);
            fileDownloadImpMap.put(downloadUrl, fileDownloadImp);
            executor.execute(fileDownloadImp);
        }
    }

    public synchronized void pause(String url) {
        FileDownloadImp fileDownloadImp = fileDownloadImpMap.get(url);
        if (fileDownloadImp != null) {
            fileDownloadImp.pause();
        }
    }

    /**
     * Example: a task that exists but is paused falls through to the database lookup rather than
     * reporting Downloading.
     */
    public synchronized FileDownloadModel getFileDownloadStatus(String downloadUrl) {
        FileDownloadImp fileDownloadImp = fileDownloadImpMap.get(downloadUrl);
        if (fileDownloadImp != null && fileDownloadImp.isDownloading()) {
            FileDownloadModel fileDownloadModel = new FileDownloadModel();
            fileDownloadModel.status = FileDownloadStatus.Downloading;
            fileDownloadModel.percent = fileDownloadImp.getPercent();
            return fileDownloadModel;
        }
        return FileDownloadUtils.getFileDownloadStatus(sqLiteHelper, downloadUrl);
    }

    public synchronized void delete(String downloadUrl) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        // Matching uses LIKE with the URL as the pattern, so a % or _ inside a URL acts as a
        // wildcard.
        db.delete(FileDownloadConstant.TABLE_NAME, FileDownloadConstant.DOWNLOAD_URL + " like ?",
                new String[]{downloadUrl});
    }

    public void deleteAll() {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        db.delete(FileDownloadConstant.TABLE_NAME, null, null);
    }

    /**
     * Returns the number of rows deleted; the status number is compared as text.
     */
    public int delete(int status) {
        SQLiteDatabase db = sqLiteHelper.getWritableDatabase();
        return db.delete(FileDownloadConstant.TABLE_NAME, FileDownloadConstant.DOWNLOAD_STATUS
                + " like ?", new String[]{String.valueOf(status)});
    }

    public void setDownloadListener(FileDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public Map<String, FileDownloadImp> getFileDownloadImpMap() {
        return fileDownloadImpMap;
    }

    public String getDownloadDir() {
        return DOWNLOAD_DIR;
    }

    public void close() {
        sqLiteHelper.close();
    }

    public static OkHttpClient getHttpClient() {
        return httpClient;
    }
}
