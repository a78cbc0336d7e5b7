package com.mirono.player.lib.core.letv;

import android.os.Bundle;

/** The play answer's LeCloud ids under the keys the LeCloud player reads. */
public class LetvParamsUtils {

	public static Bundle setActionLiveParams(String liveId, boolean usehls, String p, String uu) {
		Bundle bundle = new Bundle();
		bundle.putString("actionId", liveId);
		bundle.putBoolean("usehls", usehls);
		bundle.putString("p", p);
		bundle.putString("uuid", uu);
		return bundle;
	}

	public static Bundle setVodParams(String uu, String vu, String checkCode, String payName, String userKey,
			String p) {
		Bundle bundle = new Bundle();
		bundle.putString("uuid", uu);
		bundle.putString("vuid", vu);
		bundle.putString("checkCode", checkCode);
		bundle.putString("payName", payName);
		bundle.putString("userKey", userKey);
		bundle.putString("p", p);
		return bundle;
	}
}
