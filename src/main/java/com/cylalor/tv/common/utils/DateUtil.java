package com.cylalor.tv.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/** Now as yyyyMMddHHmmss. */
	public static String getDateTime() {
		return msec2String(System.currentTimeMillis(), "yyyyMMddHHmmss");
	}

	public static String msec2String(long ms, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
	}
}
