package com.mirono.statistics.constans;

/**
 * 播放事件统计常量值
 */
public class PlayerStatisticsConstants {
	//---------------------------------播放事件 ----------------------
	/**
	 * 播放
	 */
	public static final String ACTION_PLAY         = "0";
	/**
	 * 暂停
	 */
	public static final String ACTION_PAUSE        = "1";
	/**
	 * 停止
	 */
	public static final String ACTION_STOP         = "2";
	/**
	 * 拖动
	 */
	public static final String ACTION_SEEK         = "3";
}
