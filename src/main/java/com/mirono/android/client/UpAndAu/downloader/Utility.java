package com.mirono.android.client.UpAndAu.downloader;

import com.mirono.android.client.UpAndAu.util.Logger;

public class Utility {

	public static void log(String msg) {
		Logger.debug("Downloader", msg);
	}

	public static void log(int msg) {
		log(String.valueOf(msg));
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
