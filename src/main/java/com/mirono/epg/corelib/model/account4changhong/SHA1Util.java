package com.mirono.epg.corelib.model.account4changhong;

import java.security.MessageDigest;

public class SHA1Util {

	/** SHA-1 of the UTF-8 text as 40 lower-case hex digits. */
	public static String hex_sha1(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
