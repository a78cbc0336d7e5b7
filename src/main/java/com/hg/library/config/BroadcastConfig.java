/*
 * Names the intent action and the extra keys used to report download and install progress.
 */
package com.hg.library.config;

/**
 * 通知广播和通知到前段的接收action
 */

public class BroadcastConfig {
	public static class DownloadConstant {
		/**
		 * A receiver registers for this action, and the other constants are string keys or values
		 * carried with the same intent.
		 */
		public static final String ACTION="android.intent.action.download";

		//下载url
		public static final String DOWNLOAD_URL="download_url";
		//下载中
		public static final String DOWNLOADING="downloading";
		//安装完成
		public static final String INSTALL_SUCCESS="install_success";
		//安装失败
		public static final String INSTALL_FAILED="install_failed";
		//包名
		public static final String PACKAGE_NAME="package_name";
		//下载状态
		public static final String STATUS="status";
		//下载进度
		public static final String PROGRESS="progress";
	}
}
