/*
 * Static front over one shared FileDownloadManager. init stores the context and hands a Builder
 * its settings; the Builder's build creates the manager, and every other static method forwards to
 * it. init must run before any other call, since downloadManager is null until then and forwarding
 * would throw NullPointerException. Calling init again replaces the manager with a new one.
 */
package com.soldetro.download;

import android.content.Context;

import okhttp3.OkHttpClient;

public class FileDownloader {

    /**
     * Assigned by init from its argument, and readable from anywhere once init has run.
     */
    public static Context CONTEXT;

    /**
     * Assigned only by Builder.build and null until init runs.
     */
    private static FileDownloadManager downloadManager;


    private FileDownloader() {

    }

    /**
     * 初始化Manager
     *
     * @param context context
     */
    public static void init(Context context) {
        // Defaults are the FileDownloadConstant directory and thread count, plus a new
        // OkHttpClient with default settings.
        init(context, new Builder()
                .setDownloadDir(FileDownloadConstant.DEFAULT_DOWNLOAD_DIR)
                .setOkHttpClient(new OkHttpClient.Builder().build())
                .setThreadCount(FileDownloadConstant.THREAD_COUNT));
    }


    /**
     * 初始化Manager
     *
     * @param context context
     * @param builder builder
     */
    public static void init(Context context, Builder builder) {
        CONTEXT = context;
        // build writes the static downloadManager. CONTEXT is set first, so it is already in place
        // when the manager is constructed.
        builder.build();
    }


    /**
     * 开始下载
     *
     * @param downloadUrl 下载URL
     */
    public static void start(String downloadUrl) {
        // Builds the save name from FileDownloadUtils.parseMD5 of the URL with ".apk" appended, so
        // callers need not supply a file name.
        downloadManager.start(downloadUrl, FileDownloadUtils.parseMD5(downloadUrl) + ".apk");
    }


    /**
     * 开始下载
     *
     * @param downloadUrl 下载URL
     * @param saveFileName 文件名
     */
    public static void start(String downloadUrl, String saveFileName) {
        downloadManager.start(downloadUrl, saveFileName);
    }

    /**
     * 暂停下载
     *
     * @param downloadUrl downloadUrl
     */
    public static void pause(String downloadUrl) {
        downloadManager.pause(downloadUrl);
    }


    /**
     * 获取下载状态
     *
     * @param downloadUrl downloadUrl
     */
    public synchronized static FileDownloadModel getFileDownloadStatus(String downloadUrl) {
      // Synchronized on the FileDownloader class, which serializes status reads against each other
      // only, since the other static methods are not synchronized.
      return   downloadManager.getFileDownloadStatus(downloadUrl);
    }

    /**
     * 设置监听器
     *
     * @param downloadListener FileDownloadListener
     */
    public static void setDownloadListener(FileDownloadListener downloadListener) {
        downloadManager.setDownloadListener(downloadListener);
    }

    /**
     * 删除文件
     *
     * @param downloadUrl downloadUrl
     */
    public static void delete(String downloadUrl) {
        downloadManager.delete(downloadUrl);
    }

    /**
     * 删除文件
     *
     * @param status status
     */
    public static int delete(int status) {
        // Passes the status to the manager unchanged and returns whatever int the manager reports.
        return downloadManager.delete(status);
    }

    /**
     * 关闭下载管理器
     *
     */
    public static void close() {
        downloadManager.close();
    }

    /**
     * 删除全部文件
     *
     */
    public static void deleteAll() {
        downloadManager.deleteAll();
    }

    /**
     * 获取下载目录
     *
     * @return 下载路径
     */
    public static String getDownloadDir() {
       return downloadManager.getDownloadDir();
    }

    /**
     * Fields left unset keep null or 0 and are passed to the manager as they are. build is
     * package-private, so code outside this package creates the manager only through init.
     */
    public static class Builder {

        private String downloadDir;     // 下载目录
        private int threadCount;    // 线程个数
        private OkHttpClient okHttpClient;

        public Builder setDownloadDir(String downloadDir) {
            this.downloadDir = downloadDir;
            return this;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }



        /**
         * Each call builds a fresh manager and overwrites the static one.
         */
        void build() {
            downloadManager = new FileDownloadManager(
                    okHttpClient,
                    downloadDir,
                    threadCount);

        }
    }
}
