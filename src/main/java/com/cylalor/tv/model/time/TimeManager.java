package com.cylalor.tv.model.time;

import android.content.Intent;

import com.mirono.tvutils.BaseApplication;

/** The live clock of the programme guide, advanced by VLService; tells the app when the day changes. */
public class TimeManager {
	public static final String ACTION_DAY_CHANGED = "com.cylalor.tv.action.DAY_CHANGED";
	private static TimeManager instance = new TimeManager();
	private long currentTime = System.currentTimeMillis();

	private TimeManager() {
	}

	public static TimeManager GetInstance() {
		return instance;
	}

	public synchronized void addCurrentTime(int ms) {
		currentTime += ms;
	}

	public synchronized long getCurrentTime() {
		return currentTime;
	}

	public void notifyKT() {
		BaseApplication.GetInstance().sendBroadcast(new Intent(ACTION_DAY_CHANGED));
	}
}
