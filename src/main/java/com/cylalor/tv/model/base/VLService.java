/*
 * A bound Android service that, from creation until destruction, runs a one-second repeating timer
 * that advances TimeManager's clock by 1000 ms on each tick. When that clock formats to 00:30:00,
 * the service clears the cache, requests today's program data for all types and notifies
 * TimeManager of the day change. Clients bind to it and get the service instance through its
 * binder.
 */
package com.cylalor.tv.model.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.DateUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.cache.CacheManager;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.time.TimeManager;

import java.util.Timer;
import java.util.TimerTask;

public class VLService extends Service {

	private MyBinder myBinder = new MyBinder();

	private Timer timer = null;
	private TimerTask timerTask = null;

	/**
	 * This is the tick period in milliseconds and also the amount added to the clock on each tick,
	 * so the clock keeps pace with real time only while the two stay equal.
	 */
	private static final int TIME_INTERVAL = 1 * 1000;

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.d("TimerService--->onBind");
		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.d("TimerService--->onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.d("TimerService--->onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.d("TimerService--->onCreate");
		startTimer();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("TimerService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		LogUtil.d("TimerService--->onDestroy");
		cancelTimer();
		super.onDestroy();
	}

	public class MyBinder extends Binder {
		public VLService getService() {
			return VLService.this;
		}
	}

	private void startTimer() {
		LogUtil.d("startTimer");
		// Cancelling first means a repeated call replaces the running timer instead of adding a
		// second one.
		cancelTimer();

		if (timer == null) {
			timer = new Timer();
			timerTask = new TimeTask();
			// With a delay of 0 the first tick runs at once, on the Timer's own thread rather than
			// the main thread.
			timer.schedule(timerTask, 0, TIME_INTERVAL);
		}
	}

	private void cancelTimer() {
		LogUtil.d("cancelTimer");
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			// purge removes the cancelled task from the queue before the reference is dropped.
			timer.purge();
			timer = null;
		}
	}

	private class TimeTask extends TimerTask {
		public void run() {
			TimeManager.GetInstance().addCurrentTime(TIME_INTERVAL);
			long cTime = TimeManager.GetInstance().getCurrentTime();
			String TIME_PATTERN = "kk:mm:ss";
			String s = DateUtil.msec2String(cTime, TIME_PATTERN);
			// The clock steps by exactly 1000 ms and the formatted string drops milliseconds, so
			// each second appears once and this matches once per pass through 00:30:00.
			if ("00:30:00".equals(s)) {
				LogUtil.i("开始跨天更新数据::" + s);
				// The steps run in order (clear, reload request, notify), so listeners hear of the
				// day change only after the reload has been requested.
				CacheManager.GetInstance().clear();
				ProgramManager.GetInstance().getTodayProgramInfo(
						ProgramManager.ProgramType.ALL);
				TimeManager.GetInstance().notifyKT();

			}
		}
	}
}
