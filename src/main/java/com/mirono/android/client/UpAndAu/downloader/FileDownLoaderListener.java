package com.mirono.android.client.UpAndAu.downloader;

/**
 * File download callback interface.
 *
 */
public interface FileDownLoaderListener {

	 /**
     * 当文件从服务器开始下载时的回调函数
     * @param fileSize int  要下载文件的大小
     */
    public void onFileDownLoadBegin(int fileSize);
	/**
	 * 当文件下载过程中的回调函数
	 * @param dowloadSize int 已下载的文件大小
	 */
	public void onFileDownLoadProgress(int dowloadSize);
	/**
	 * 文件下载完成时的回调函数
	 */
    public void onFileDownLoadEnd();
	/**
	 * 在文件下载出错时的回调函数
	 * @param error
	 */
	public void onFileDownLoadError(String error);
	
}
