/*
 * Filters Android log output for one shared tag, using a six-bit mask of levels and a global
 * on/off switch. Each logging method writes only when its level's bit is set in sLevel and display
 * is enabled.
 */
package com.cylalor.tv.common.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * Bit mask of enabled levels; 63 sets all six bits. For example, 20 (16 + 4) leaves only d and
	 * w writing.
	 */
	private static int sLevel = 63;
	private static final byte LV = (byte) 0x20; // 32
	private static final byte LD = (byte) 0x10; // 16
	private static final byte LI = (byte) 0x08; // 8
	private static final byte LW = (byte) 0x04; // 4
	private static final byte LE = (byte) 0x02; // 2
	private static final byte LA = (byte) 0x01; // 1
	private static String TAG = "MironoEpg2.0";
	private static boolean  isDisplayLog=true;
	/**
	 * 设置是否显示日志
	 * 
	 * @param isDisplayLog
	 */
	public static void setDisplayLog(boolean isDisplayLog) {
		LogUtil.isDisplayLog= isDisplayLog;
	}
	
	public static void setTag(String tag) {
		if (tag == null)
			return;
		// An empty tag is ignored, so the previous tag stays.
		if (tag.length() > 0) {
			TAG = tag;
		}
	}
	
	public static void setLevel(String level) {
		// A non-numeric string throws NumberFormatException here.
		int le = Integer.valueOf(level);
		setLevel(le);
	}
	
	public static void setLevel(int level) {
		// Values outside 0 to 63 are silently ignored, keeping the current mask.
		if (level < 0x0000 || level > 0x003F)
			return;
		sLevel = level;
	}
	
	public static void v(String msg) {
		if ((sLevel & (0x0000 | LV)) > 0) {
			if (isDisplayLog) {
				Log.v(TAG,msg);
			}
		}
	}

	public static void d(String msg) {
		if ((sLevel & (0x0000 | LD)) > 0) {
			if (isDisplayLog) {
				Log.d(TAG,msg);
			}
		}
	}

	public static void i(String msg) {
		if ((sLevel & (0x0000 | LI)) > 0) {
			if (isDisplayLog) {
				Log.i(TAG,msg);
			}
		}
	}

	public static void w(String msg) {
		if ((sLevel & (0x0000 | LW)) > 0) {
			if (isDisplayLog) {
				Log.w(TAG,msg);
			}
		}
	}

	public static void e(String msg) {
		if ((sLevel & (0x0000 | LE)) > 0) {
			if (isDisplayLog) {
				Log.e(TAG,msg);
			}
		}
	}

}
