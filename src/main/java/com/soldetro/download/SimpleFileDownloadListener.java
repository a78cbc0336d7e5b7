/*
 * Gives every FileDownloadListener callback an empty body, so a caller can extend it and override
 * only the events it cares about. Any event left unoverridden is silently ignored.
 */
package com.soldetro.download;

/**
 * 文件下载监听器的空实现
 */
public class SimpleFileDownloadListener implements FileDownloadListener {

    @Override
    public void onStart(String url) {

    }

    /**
     * The soFar, total and percent arguments are dropped here, so progress reporting needs an
     * override.
     */
    @Override
    public void onWaiting(String url,
                          long soFar,
                          long total,
                          int percent) {

    }

    @Override
    public void onPause(String url,
                        long soFar,
                        long total,
                        int percent) {

    }

    @Override
    public void onDownloading(String url,
                              long soFar,
                              long total,
                              int percent) {

    }

    @Override
    public void onComplete(String url,String filePath) {

    }

    /**
     * Errors are swallowed unless this method is overridden.
     */
    @Override
    public void onError(String url,int code,
                        int downloadError,
                        String errorMessage
                       ) {

    }


}
