package com.mirono.android.client.UpAndAu.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	private static final Pattern SPEED = Pattern.compile("^\\s*([0-9]+(?:\\.[0-9]+)?)\\s*([A-Za-z]*)");

	/** True when the text holds something other than blanks. */
	public static boolean isNotNull(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** The leading number of a speed text in KB/s ("M"/"MB" suffix: times 1024); 0 when there is none. */
	public static float getDownSpeed(String s) {
		Matcher m = SPEED.matcher(s == null ? "" : s);
		if (!m.find()) {
			return 0;
		}
		float value = Float.parseFloat(m.group(1));
		return m.group(2).toUpperCase().startsWith("M") ? value * 1024 : value;
	}
}
