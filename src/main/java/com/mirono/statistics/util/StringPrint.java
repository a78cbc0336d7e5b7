package com.mirono.statistics.util;

import android.util.Log;

public class StringPrint {

	public static void print(String msg) {
		Log.d("MironoStatistics", String.valueOf(msg));
	}
}
