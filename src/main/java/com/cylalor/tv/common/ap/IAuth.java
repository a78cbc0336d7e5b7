package com.cylalor.tv.common.ap;

import android.content.Context;

/** Starts and stops the terminal's auth daemon (the licence check) on its local port. */
public interface IAuth {
	boolean startAuth(Context context, String imei);

	String getAuthPort();

	void exitAuth();

	void deleteAuthFiles(Context context);
}
