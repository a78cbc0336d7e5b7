package com.soldetro.download;

public interface FileDownloadListener {

    /**
     * @param url 下载链接
     */
    void onWaiting(String url,long soFar,long total, int percent);

    /**
     * @param url 下载连接
     */
    void onStart(String url);

    void onDownloading(String url, long soFar, long total, int percent);

    /**
     * @param url  下载链接
     * @param path 文件路径
     */
    void onComplete(String url, String path);

    /**
     * @param url 下载链接
     */
    void onPause(String url, long soFar, long total, int percent);

    /**
     * @param url       下载链接
     * @param code      HTTP响应码
     * @param errorType 错误类型
     * @param msg       错误描述
     */
    void onError(String url,int code, int errorType, String msg);
}
