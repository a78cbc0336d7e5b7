package com.mirono.statistics.util;

public class StringUtil {

	/** True when the text has a value (not null, not empty); the page statistics blank a field when it is false. */
	public static boolean isNotEmpty(String s) {
		// Whitespace counts as a value. Only null and the empty string are empty.
		return s != null && s.length() > 0;
	}
}
