/*
 * Gates each log call on a static per-level flag, then forwards to android.util.Log. Overloads
 * without a tag argument log under the shared "MironoClient" tag, while those taking one use the
 * caller's tag instead.
 */
package com.mirono.android.client.UpAndAu.util;

import android.util.Log;

public class Logger {

	/**
	 * TAG for log.
	 */
	private static final String TAG = "MironoClient";

	/**
	 * Each flag turns one level on or off for every overload of that level's method; all four
	 * start enabled.
	 */
	private static boolean debug_able = true;

	private static boolean info_able = true;

	private static boolean verbose = true;

	private static boolean error = true;

	public static void debug(String TAG, String paramString) {
		if (debug_able) {
			Log.d(TAG, paramString);
		}

	}

	public static void debug(String paramString) {
		if (debug_able) {
			Log.d(TAG, paramString);
		}

	}

	public static void info(String paramString) {
		if (info_able) {
			Log.i(TAG, paramString);
		}

	}
	
	public static void info(String TAG, String paramString) {
		if (info_able) {
			Log.i(TAG, paramString);
		}

	}

	public static void verbose(String paramString) {
		if (verbose) {
			Log.v(TAG, paramString);
		}

	}
	
	public static void verbose(String TAG,String paramString) {
		if (verbose) {
			Log.v(TAG, paramString);
		}

	}

	public static void error(String TAG, String paramString) {
		if (error) {
			Log.e(TAG, paramString);
		}

	}

	public static void error(String paramString) {
		if (error) {
			Log.e(TAG, paramString);
		}

	}

	/**
	 * Passes an empty message, so the throwable's stack trace is the only content of the entry.
	 */
	public static void error(Throwable paramThrowable) {
		if (error) {
			Log.e(TAG, "", paramThrowable);
		}
	}

	public static void error(String paramString, Throwable paramThrowable) {
		if (error) {
			Log.e(TAG, paramString, paramThrowable);
		}
	}
}
