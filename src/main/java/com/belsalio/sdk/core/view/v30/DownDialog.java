/*
 * Offers to download an app. A confirmation dialog comes first, and confirming it hands the URL
 * and app name to DownloadForTVD, which saves into the app's internal files directory. The class
 * also holds a progress dialog and a handler. A message with code 1 fills the progress bar, closes
 * the dialog and installs the file at fileSaveDirStr/fileName through UpgradeManager.
 */
package com.belsalio.sdk.core.view.v30;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirono.android.client.UpAndAu.downloader.ApkDownloader;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;

/**
 * 下载对话框
 */
public class DownDialog {
	private String appName;
	private Context context;
	private ApkDownloader apkLoader;
	private ProgressDialog progressDialog;
	private String fileSaveDirStr;
	private String fileName;
	private String url;

	public DownDialog(Context context, String url, String fileName,
			String appName) {
		this.appName = appName;
		this.fileName = fileName;
		this.url = url;
		this.context = context;
	}

	/**
	 * Only shows the confirmation dialog; downloading starts when the user confirms.
	 */
	public void start() {
		initDialog();
	}

	/**
	 * 安装应用
	 */
	private void installApp() {
		File file = new File(fileSaveDirStr, fileName);
		// If the file is missing, a long toast is shown instead of installing.
		if (!file.exists()) {
			Toast.makeText(context, "找不到安装文件", Toast.LENGTH_LONG).show();
		} else {
			UpgradeManager.GetInstance().install(context, file);
		}
	}

	/**
	 * 开始下载
	 */
	private void startDownload() {
		// The context is cast to Activity, so passing any other kind of Context throws
		// ClassCastException.
		DownloadForTVD downDialog = new DownloadForTVD((Activity) context);
		downDialog.startToDownload(url, context.getFilesDir().getAbsolutePath(),
				appName);
	}

	/**
	 * 初始化下载框的视图.
	 */
	@SuppressWarnings("deprecation")
	private void initProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载中...");
		progressDialog.setProgress(0);
		// Cancel closes the dialog and stops the apkLoader download.
		progressDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						apkLoader.stopFileDownLoader();
					}
				});
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		// A maximum of 100 makes progress values percentages.
		progressDialog.setMax(100);
		progressDialog.show();
	}

	/**
	 * The handler binds to the Looper of the thread that constructs this object. It ignores every
	 * message code except 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				progressDialog.setProgress(100);
				progressDialog.setMessage("下载完毕");
				progressDialog.dismiss();
				progressDialog = null;
				installApp();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 初始化对话框，确定是否下载.
	 */
	private void initDialog() {
		TVAlertDialog.Builder builder = new TVAlertDialog.Builder(context);
		builder.setTitle("请下载安装应用，内容更精彩哦~");
		// The confirm action is attached to the negative button slot; it closes the dialog and
		// then starts the download.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				startDownload();
			}
		});
		// The positive slot only closes the dialog.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		TVAlertDialog dialog = builder.create();
		dialog.show();
	}
}
