/*
 * Started service that replays queued HTTP requests from DBManager on a background thread and
 * removes each queue entry once its request succeeds. A static flag stops a repeated start from
 * launching a second thread while one is running. The flag is reset in finally, even after an
 * exception, so a later start can sync again.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;

import java.util.List;

public class SyncService extends Service {
	private static boolean isDo = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("SyncService -- > onStartCommand isDo -->" + isDo);
		if (!isDo) {
			isDo = true;
			new SyncThread().start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private class SyncThread extends Thread {
		@Override
		public void run() {
			try {
				int count = DBManager.getInstance().getQueueFilmCount();
				LogUtil.d("SyncService -- > onStartCommand SyncThread count-->" + count);
				// Nothing is sent while fewer than five entries are queued; they wait for a later
				// start.
				if (count >= 5) {
					List<QueueItem> queue = DBManager.getInstance().getQueueFilms();
					int len = queue.size();
					for (int i = 0; i < len; i++) {
						// An empty parameter means a GET; otherwise the parameter is sent as a
						// POST. A GET counts as success when doGet returns true, and a POST when
						// doPost returns non-null. Failed entries stay queued.
						if (TextUtils.isEmpty(queue.get(i).paramter)) {
							if (NetUtil.doGet(queue.get(i).url, 2, 20, 10)) {
								DBManager.getInstance().cancelQueue(
										queue.get(i).id);
							}

						} else {
							if (NetUtil.doPost(queue.get(i).url,
									queue.get(i).paramter) != null) {
								DBManager.getInstance().cancelQueue(
										queue.get(i).id);
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				isDo = false;
			}
		}
	}
}
