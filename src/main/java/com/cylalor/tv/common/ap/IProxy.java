package com.cylalor.tv.common.ap;

import android.content.Context;

/** Starts and stops the local play proxy. */
public interface IProxy {
	boolean startProxy(Context context);

	void exitProxy();

	void deleteProxyFiles(Context context);

	String getProxyPort();
}
