package com.mirono.android.client.UpAndAu.downloader;

/** The APK downloader under the name the upgrade facade uses (one download thread). */
public class FileDownloader extends ApkDownloader {

	public FileDownloader(String url, String dir, String fileName, int threadCount, String fid, String version,
			FileDownLoaderListener listener) {
		super(url, dir, fileName, listener);
	}
}
