package com.mirono.statistics.report;

import android.content.Context;

import com.cylalor.tv.common.utils.NetUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Sends the reports of the SDKs (GET or JSON POST) one after the other on a worker thread. */
public class ReportManager {
	private static ReportManager instance = new ReportManager();
	private Context context;
	private ExecutorService worker;

	private ReportManager() {
	}

	public static ReportManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		this.context = context.getApplicationContext();
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor();
		}
	}

	public synchronized void doGetReport(final String url) {
		submit(new Runnable() {
			@Override
			public void run() {
				NetUtil.doGet(url, 1, 10, 10);
			}
		});
	}

	public synchronized void doPostReport(final String url, final String json) {
		submit(new Runnable() {
			@Override
			public void run() {
				NetUtil.doPost(url, json, "application/json; charset=utf-8");
			}
		});
	}

	public synchronized void release() {
		if (worker != null) {
			worker.shutdownNow();
			worker = null;
		}
	}

	private void submit(Runnable task) {
		if (worker != null) {
			worker.execute(task);
		}
	}
}
