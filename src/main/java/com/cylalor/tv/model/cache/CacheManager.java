package com.cylalor.tv.model.cache;

import com.cylalor.tv.model.channel.TodayProgramInfo;

/** Keeps today's programme guide until the day changes. */
public class CacheManager {
	private static CacheManager instance = new CacheManager();
	private TodayProgramInfo todayProgramInfo;

	private CacheManager() {
	}

	public static CacheManager GetInstance() {
		return instance;
	}

	public synchronized TodayProgramInfo getTodayProgramInfo() {
		return todayProgramInfo;
	}

	public synchronized void setTodayProgramInfo(TodayProgramInfo info) {
		todayProgramInfo = info;
	}

	public synchronized void clear() {
		todayProgramInfo = null;
	}
}
