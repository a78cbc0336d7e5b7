/*
 * Runs a background loop that periodically asks LocalCacheManager whether cached data is stale and
 * clears it. The thread sleeps for the manager's current interval and then checks. It ends when
 * the check returns null, when timer notices are off, or after onDestroy clears isExecCheck.
 */
package com.mirono.epg.corelib.model.cache;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.LogUtil;

public class LocalCacheService extends Service {

	private MyBinder myBinder = new MyBinder();
	private Thread checkThread = null;
	private boolean isExecCheck = false;

	public class MyBinder extends Binder {
		public LocalCacheService getService() {
			return LocalCacheService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {

		return myBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		LogUtil.d("LocalCacheService-->onCreate");
		super.onCreate();
		startCacheCheck();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private void startCacheCheck() {
		LogUtil.d("LocalCacheService-->startCacheCheck");
		// The thread is created once per service instance, and the isAlive test prevents a second
		// start while it runs.
		if (checkThread == null) {
			checkThread = new Thread() {
				@Override
				public void run() {

					isExecCheck = true;

					while (isExecCheck) {

						try {
							// The interval is read on every pass, so a delay changed by the
							// previous reply applies to the next sleep. An interrupted sleep is
							// logged and the check still runs.
							Thread.sleep(LocalCacheManager.GetInstance()
									.getCheckTime());
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						LocalCacheManager.CheckClearCacheItem item = LocalCacheManager
								.GetInstance().isNeedClearCache();

						if (item != null && item.isNoticeTypeTimer) {
							// A portal change also clears the program cache, so when both flags
							// are set the program cache is cleared twice.
							if (item.isNeedClearPortalCache) {
								LogUtil.d(
										"LocalCacheService-->isNeedClearPortalCache-->true");
								LocalCacheManager.GetInstance()
										.clearPortalCache();
								LocalCacheManager.GetInstance()
										.clearProgramCache();
							}
							if (item.isNeedClearProgramCache) {
								LogUtil.d("LocalCacheService-->isNeedclearProgramCache-->true");
								LocalCacheManager.GetInstance()
										.clearProgramCache();
							}
						} else {
							isExecCheck = false;
							break;
						}
					}
				}
			};
		}

		if (!checkThread.isAlive()) {
			checkThread.start();
		}

	}

	private void stopCacheCheck() {
		LogUtil.d("LocalCacheService-->stopCacheCheck");
		// The loop sees this only at its next condition test, after any sleep and check already in
		// progress.
		isExecCheck = false;
	}

	@Override
	public void onDestroy() {
		LogUtil.d("LocalCacheService-->onDestroy");
		super.onDestroy();
		stopCacheCheck();
	}

}
